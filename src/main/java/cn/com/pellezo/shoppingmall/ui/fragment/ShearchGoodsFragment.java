/*
 * Shows a paged grid of goods from one of three server queries: getProductbytypeid (code 10001),
 * getMoreproduct for a search name (10002), or getTopMoreproduct for type "top" (10003). loadData
 * chooses the query from searchName and the "type" argument. doResult adds each page's items to
 * likegoodsBeans and moves currentPage forward only while pages are full. Pull-to-refresh and
 * setType reset paging and build a new adapter before reloading. Load-more asks for the next page
 * only while isLoad is still true.
 */
package cn.com.pellezo.shoppingmall.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;
import cn.com.pellezo.shoppingmall.ui.adapter.GoodsGridAdapter;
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

public class ShearchGoodsFragment extends BaseFragment implements RequestCallbackListener{
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.shearch_goods)
    GridView gridView;
    View contentView;
    /**
     * Built with this fragment as its listener, so each reply comes back through doResult or onErr
     * along with the request code passed in.
     */
    private HttpModel httpModel = new HttpModel(this);
    private GoodsGridAdapter likegridAdapter;
    /**
     * Owned by the current likegridAdapter. A reset replaces both the list and the adapter, so
     * later additions reach the list the grid is showing.
     */
    List<GoodsBean> likegoodsBeans;
    /**
     * Starts at 1 and goes up by one only after a page returns at least 10 items.
     */
    private int currentPage = 1;// 当前的页码数
    /**
     * Becomes false once a page returns fewer than 10 items, and stays false until a refresh or
     * setType resets it.
     */
    private boolean isLoad = true;
    private String productTypeId;
    /**
     * Null until setType supplies a term. Once it is non-null, loadData always runs the search
     * query.
     */
    private String searchName;
    private String type;
    Unbinder unbinder;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView=inflater.inflate(R.layout.fragment_goods,null);
        unbinder= ButterKnife.bind(this,contentView);
        loadView();
        loadData();
        return contentView;
    }

    @Override
    protected void loadView() {
        // getArguments() must be non-null. Reading the arguments here, before loadData, lets the
        // first load in onCreateView already know type and productTypeId.
        productTypeId=getArguments().getString("productTypeId");
        type=getArguments().getString("type");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                isLoad = true;
                currentPage = 1;
                likegoodsBeans = new ArrayList<>();
                likegridAdapter = new GoodsGridAdapter(likegoodsBeans, getContext());
                gridView.setAdapter(likegridAdapter);
                loadData();
                // The 20000 ms delay only limits how long the spinner can last. doResult and onErr
                // end the refresh as soon as a reply arrives.
                refreshLayout.finishRefresh(20000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                if (isLoad) {
                    // The footer closes after 2000 ms no matter when the next page arrives.
                    refreshLayout.finishLoadMore(2000);
                    loadData();
                } else {
                    // Called with false, so the footer reports that loading failed and no request
                    // is sent.
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
        likegoodsBeans = new ArrayList<>();
        likegridAdapter = new GoodsGridAdapter(likegoodsBeans, getContext());
        gridView.setAdapter(likegridAdapter);
    }

    @Override
    protected void loadData() {
        // With no "type" argument and no search term yet, nothing is requested and the grid stays
        // empty.
        if (searchName==null&&type==null){
            return;
        }
        if (searchName==null){
            if (type.equals("top")){
                // The page is sent as a string, for example "1" on the first load and "2" after
                // one full page.
                httpModel.getTopMoreproduct("" + currentPage, productTypeId, 10003);
            }else {
                httpModel.getProductbytypeid(
                        productTypeId, "" + currentPage, 10001);
            }
        }else {
            httpModel.getMoreproduct("" + currentPage, searchName, 10002);
        }
    }

    /**
     * Overrides the base setter to treat the value as a search term, not as the "type" argument.
     * It resets paging and the grid, then loads page 1. gridView must be bound, so it is valid
     * only between onCreateView and onDestroyView.
     */
    @Override
    public void setType(String type) {
        super.setType(type);
        searchName=type;
        isLoad = true;
        currentPage = 1;
        likegoodsBeans = new ArrayList<>();
        likegridAdapter = new GoodsGridAdapter(likegoodsBeans, getContext());
        gridView.setAdapter(likegridAdapter);
        loadData();
    }

    @Override
    public void doResult(String result, int requestCode) {
        dismissProgressDialog();
        // Null once onDestroyView has unbound the views.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Status "0" marks success. The three request codes then parse their replies in the
            // same way and differ only in which query produced them.
            if (jsonObject.getString("status").equals("0")) {
                if (requestCode==10001){
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    // A null list returns before isLoad or currentPage change, so the next
                    // load-more asks for the same page again.
                    if (resultJson.isNull("list")) {
                        return;
                    }
                    JSONArray array = resultJson.getJSONArray("list");
                    for (int k = 0; k < array.length(); k++) {
                        GoodsBean bean = JSON.parseObject(
                                array.getString(k), GoodsBean.class);
                        // A missing collectionSum defaults to "0", so the adapter never receives a
                        // null count.
                        if (bean.getCollectionSum() == null) {
                            bean.setCollectionSum("0");
                        }
                        likegoodsBeans.add(bean);
                    }
                    likegridAdapter.notifyDataSetChanged();
                    // A page of 10 items moves currentPage from 1 to 2. A page of 7 sets isLoad to
                    // false and leaves currentPage at 1. A last page of exactly 10 costs one more
                    // request before loading stops.
                    if (array.length() >= 10) {
                        currentPage = currentPage + 1;
                    } else {
                        isLoad = false;
                    }
                } else if (requestCode==10002){
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    if (resultJson.isNull("list")) {
                        return;
                    }
                    JSONArray array = resultJson.getJSONArray("list");
                    for (int k = 0; k < array.length(); k++) {
                        GoodsBean bean = JSON.parseObject(
                                array.getString(k), GoodsBean.class);
                        if (bean.getCollectionSum() == null) {
                            bean.setCollectionSum("0");
                        }
                        likegoodsBeans.add(bean);
                    }
                    likegridAdapter.notifyDataSetChanged();
                    if (array.length() >= 10) {
                        currentPage = currentPage + 1;
                    } else {
                        isLoad = false;
                    }
                }else if (requestCode==10003){
                    JSONObject resultJson = jsonObject.getJSONObject("result");
                    if (resultJson.isNull("list")) {
                        return;
                    }
                    JSONArray array = resultJson.getJSONArray("list");
                    for (int k = 0; k < array.length(); k++) {
                        GoodsBean bean = JSON.parseObject(
                                array.getString(k), GoodsBean.class);
                        if (bean.getCollectionSum() == null) {
                            bean.setCollectionSum("0");
                        }
                        likegoodsBeans.add(bean);
                    }
                    likegridAdapter.notifyDataSetChanged();
                    if (array.length() >= 10) {
                        currentPage = currentPage + 1;
                    } else {
                        isLoad = false;
                    }
                }
            } else {
                // On failure, "msg" is shown when present and "result" otherwise.
                if (jsonObject.isNull("msg")) {
                    showToast(jsonObject.getString("result"));
                } else {
                    showToast(jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String error) {
        // Paging state is not changed, so a later load-more or refresh asks for the same page
        // again.
        showToast("网络不给力啊");
        dismissProgressDialog();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, refreshLayout and gridView are null until the view is created again.
        unbinder.unbind();
    }
}
