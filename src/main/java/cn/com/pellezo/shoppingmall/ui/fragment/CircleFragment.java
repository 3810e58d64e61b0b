/*
 * Shows a community feed that pages by currentPage and pageSize, with a publish button and a
 * messages entry that requires login. onCreateView binds the views, and loadView registers with
 * EventBus, sets the listeners and builds the adapter over circleBeans. loadData then asks for the
 * first page. doResult appends parsed posts after making their image URLs absolute. A posted
 * "updatepublish" string reloads the feed from page 1. onDestroyView unbinds the views and
 * unregisters from EventBus.
 */
package cn.com.pellezo.shoppingmall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.CircleBean;
import cn.com.pellezo.shoppingmall.ui.activity.LoadingActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MessageActivity;
import cn.com.pellezo.shoppingmall.ui.activity.PublishActivity;
import cn.com.pellezo.shoppingmall.ui.adapter.CircleAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseFragment;
import cn.com.pellezo.shoppingmall.util.Constants;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @描述 圈子界面
 * Community feed with paging, posting and a messages entry.
 */

public class CircleFragment extends BaseFragment implements RequestCallbackListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.circle_edit)
    FloatingActionButton button;
    CircleAdapter adapter;
    @BindView(R.id.circle_list)
    ListView listView;
    HttpModel httpModel = new HttpModel(this);
    View contentView;
    Unbinder unbinder;
    /**
     * pageSize is sent with each request. doResult also compares the reply length against it to
     * detect the last page.
     */
    private int currentPage = 1, pageSize = 10;
    /**
     * The adapter holds this same list object, so resets clear it in place instead of replacing
     * it.
     */
    List<CircleBean> circleBeans;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_circle, null);
        unbinder = ButterKnife.bind(this, contentView);
        loadView();
        loadData();
        return contentView;
    }

    @Override
    protected void loadView() {
        // The check is needed because EventBus throws if the same subscriber registers twice, as
        // it would when loadView runs again for a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        getStatusBarHeight(contentView.findViewById(R.id.toplinear), getContext());
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.finishRefresh(2000);
                currentPage = 1;
                // removeAll called with the list itself empties it in place, keeping the list
                // object shared with the adapter.
                circleBeans.removeAll(circleBeans);
                adapter.notifyDataSetChanged();
                loadData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.finishLoadMore(2000);
                // The page advances before the reply arrives; onErr steps it back when the request
                // fails.
                currentPage++;
                loadData();
            }
        });
        circleBeans = new ArrayList<>();
        adapter = new CircleAdapter(circleBeans, getContext());
        listView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        // The page and size are sent as text. doResult does not check the 10001 code.
        httpModel.getCircleList(currentPage + "", pageSize + "", 10001);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * The publish button opens PublishActivity with a "type" extra. The messages entry opens
     * MessageActivity only after isLoging passes.
     */
    @OnClick({R.id.circle_edit, R.id.new_message_real})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.circle_edit:
                intent = new Intent(getContext(), PublishActivity.class);
                intent.putExtra("type", "frament");
                startActivity(intent);
                break;
            case R.id.new_message_real:
                if (!isLoging()) {
                    return;
                }
                startActivity(new Intent(getContext(), MessageActivity.class));
                break;
        }
    }

    /**
     * Logged in means Constants.user is set and has a non-empty id. Otherwise this opens
     * LoadingActivity and returns false, and the caller simply returns.
     */
    private boolean isLoging() {
        if (Constants.user == null || Constants.user.getId().equals("")) {
            startActivity(new Intent(getContext(), LoadingActivity.class));
            return false;
        }
        return true;
    }

    @Override
    public void doResult(String s, int resultCode) {
        try {
            refreshLayout.finishRefresh();
            JSONObject jsonObject = new JSONObject(s);
            if (jsonObject.getString("status").equals("0")) {
                // On success the posts sit under result.list. A missing result object throws and
                // lands in the catch block.
                JSONObject object = jsonObject.getJSONObject("result");
                if (object.isNull("list")) {
                    // A null list ends the load-more with false and adds nothing.
                    refreshLayout.finishLoadMore(false);
                    return;
                }
                JSONArray array = object.getJSONArray("list");
                for (int i = 0; i <array.length() ; i++) {
                    CircleBean circleBean = JSON.parseObject(array.getString(i), CircleBean.class);
                    if (circleBean.getLogoUrl()!=null){
                        // logoUrl is a comma-separated list, and each part gets Constants.IMAGEURL
                        // prefixed. For example, "a.jpg,b.jpg" becomes two full URLs in imgUrl.
                        String[] logUrl=circleBean.getLogoUrl().split(",");
                        List<String> logoUrls=new ArrayList<>();
                        for (String url:logUrl){
                            logoUrls.add(Constants.IMAGEURL+url);
                        }
                        circleBean.setImgUrl(logoUrls);
                    }
                    if (circleBean.getHeaderUrl()!=null){
                        if (!circleBean.getHeaderUrl().startsWith("http://")&&!circleBean.getHeaderUrl().startsWith("https://")){
                            circleBean.setHeaderUrl(Constants.IMAGEURL+circleBean.getHeaderUrl());
                        }
                    }
                    circleBeans.add(circleBean);
                }
                adapter.notifyDataSetChanged();
                // A page shorter than pageSize, e.g. 6 of 10, ends the load-more with false. After
                // a full page nothing is called here, and the spinner ends at its 2000 ms timeout.
                if (array.length()<pageSize){
                    refreshLayout.finishLoadMore(false);
                    return;
                }

            } else if (jsonObject.isNull("msg")) {
                showToast(jsonObject.getString("result"));
            } else {
                showToast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            // Any exception while parsing, such as a missing status field, shows the connection
            // toast. Posts added before the failure stay in the list.
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String s) {
        // Unlike the other fragments, the refresh spinner is not stopped here; it ends at its 2000
        // ms timeout. A refresh asks for page 1, so a later page can only be a failed load-more.
        if (currentPage > 1) {
            currentPage--;
        }
        showToast("网络不给力啊");
    }

    @Subscribe//订阅
    public void handleEvent(String event) {
        if (event.equals("updatepublish")) {
            //发布后刷新列表
            currentPage = 1;
            circleBeans.removeAll(circleBeans);
            adapter.notifyDataSetChanged();
            loadData();
        }
    }

}
