/*
 * Shows a paged list of the goods the user follows, 10 per page. onCreateView binds the views,
 * attaches the refresh and load-more listeners, builds the adapter over followBean, and requests
 * page 1. doResult appends parsed goods with a default inventory of "0", then advances currentPage
 * or clears isLoad. A refresh replaces the list and adapter and starts again from page 1.
 */
package cn.com.pellezo.shoppingmall.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;
import cn.com.pellezo.shoppingmall.ui.adapter.FollowGoodsAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseFragment;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowGoodsFragment extends BaseFragment implements RequestCallbackListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private FollowGoodsAdapter adapter;
    @BindView(R.id.shearch_goods)
    ListView listView;
    private int currentPage = 1;
    HttpModel httpModel = new HttpModel(this);
    private List<GoodsBean> followBean;
    View contentView;
    Unbinder unbinder;
    /**
     * isLoad becomes false after a short or null page, and only a refresh sets it back to true.
     */
    boolean isLoad = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_followgoods, null);
        unbinder = ButterKnife.bind(this, contentView);
        loadView();
        loadData();
        return contentView;
    }

    @Override
    protected void loadView() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isLoad = true;
                // A new list and adapter replace the old ones, so the ListView drops the goods
                // shown before the refresh.
                followBean = new ArrayList<>();
                adapter = new FollowGoodsAdapter(followBean, getContext());
                listView.setAdapter(adapter);

                currentPage = 1;
                loadData();
                // The 20000 ms cap only bounds the spinner. doResult and onErr end it earlier.
                refreshlayout.finishRefresh(20000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // isLoad goes false after a short or empty page, so later pulls skip the request.
                if (isLoad) {
                    refreshlayout.finishLoadMore(20000);
                    loadData();
                } else {
                    refreshlayout.finishLoadMore(false);
                }

            }
        });
        followBean = new ArrayList<>();

        adapter = new FollowGoodsAdapter(followBean, getContext());


        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // Only the page is sent as text. doResult does not check the 10001 code.
        httpModel.getProductCollectionList(currentPage + "", 10001);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    @Override
    public void doResult(String s, int resultCode) {
        try {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(true);
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getString("status").equals("0")) {
                // A null result counts as the end of the list, so later load-more pulls stop
                // without a request.
                if (jsonObject.isNull("result")){
                    isLoad = false;
                    return;
                }
                JSONArray array = jsonObject.getJSONArray("result");
                for (int i = 0; i < array.length(); i++) {
                    GoodsBean goodsBean = JSON.parseObject(array.getString(i), GoodsBean.class);

                    // A null inventory is replaced with "0", so every stored item carries a value.
                    if (goodsBean.getInventory()==null){
                        goodsBean.setInventory("0");
                    }
                    followBean.add(goodsBean);
                }

                adapter.notifyDataSetChanged();
                // A reply with 10 items moves to the next page, while 4 items set isLoad to false.
                // If the last page is exactly full, it takes one more request to find the end.
                if (array.length() >= 10) {
                    currentPage++;
                } else {
                    isLoad = false;
                }
            } else if (jsonObject.isNull("msg")) {
                showToast(jsonObject.getString("result"));
            } else {
                showToast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            // Any parse failure, such as a missing status, shows the connection toast. Items
            // appended before the failure stay in the list.
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String s) {
        // Null once onDestroyView has unbound the views.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(true);
        }
        // currentPage and isLoad are left unchanged, so the next pull retries the same page.
        showToast("网络不给力啊");
    }

}
