package cn.com.pellezo.shoppingmall.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.ThisGridView;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;
import cn.com.pellezo.shoppingmall.ui.adapter.GoodsGridAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseFragment;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One goods tab of ShopActivity. Arguments: "shopid" and "type": "0" the shop's home selection
 * (one request, no paging), "1" all its goods, ten per page. The pull gestures belong to the
 * activity's refresh layout, which hands itself in through finishRefresh / finishLoadMore.
 */
public class ShopGoodsFragment extends BaseFragment implements RequestCallbackListener {
    private static final int PAGE_SIZE = 10;
    private ThisGridView gridView;
    private HttpModel httpModel = new HttpModel(this);
    private List<GoodsBean> goodsBeans = new ArrayList<>();
    private GoodsGridAdapter adapter;
    private String type;
    private String shopid;
    /** The page the next request asks for; a reply for page 1 replaces the list. */
    private int currentPage = 1;
    /** False after a short page: there is nothing more to load. */
    private boolean isLoad = true;
    private SmartRefreshLayout refreshing;
    private SmartRefreshLayout loadingMore;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_shopgoods, container, false);
        gridView = (ThisGridView) contentView.findViewById(R.id.shopgoods_grid);
        loadView();
        loadData();
        return contentView;
    }

    @Override
    protected void loadView() {
        type = getArguments().getString("type");
        shopid = getArguments().getString("shopid");
        adapter = new GoodsGridAdapter(goodsBeans, getContext());
        gridView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        if ("1".equals(type)) {
            httpModel.getAllMerchantProduct(shopid, "" + currentPage, 10001);
        } else {
            httpModel.getMerchantProduct(shopid, 10001);
        }
    }

    /**
     * Reloads from the first page; the parent's refresh ends when the reply arrives. A fragment
     * whose view is not made yet loads on its own when it is.
     */
    public void finishRefresh(SmartRefreshLayout layout) {
        if (gridView == null) {
            return;
        }
        refreshing = layout;
        currentPage = 1;
        isLoad = true;
        loadData();
    }

    /** Loads the next page of all goods; the parent's load-more ends when the reply arrives. */
    public void finishLoadMore(SmartRefreshLayout layout) {
        if (gridView == null || !"1".equals(type)) {
            return;
        }
        if (isLoad) {
            loadingMore = layout;
            loadData();
        } else {
            layout.finishLoadMore(false);
        }
    }

    @Override
    public void doResult(String result, int code) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getString("status").equals("0")) {
                // The shop home answers with a list, all goods with a page holding "list".
                Object reply = json.get("result");
                JSONArray list = reply instanceof JSONArray ? (JSONArray) reply
                        : ((JSONObject) reply).optJSONArray("list");
                if (currentPage == 1) {
                    goodsBeans.clear();
                }
                for (int i = 0; list != null && i < list.length(); i++) {
                    goodsBeans.add(JSON.parseObject(list.getString(i), GoodsBean.class));
                }
                adapter.notifyDataSetChanged();
                if (list != null && list.length() >= PAGE_SIZE) {
                    currentPage++;
                } else {
                    isLoad = false;
                }
                finishParent(true);
            } else {
                finishParent(false);
                showToast(json.isNull("msg") ? json.getString("result") : json.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishParent(false);
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String msg) {
        finishParent(false);
        showToast("网络不给力啊");
    }

    private void finishParent(boolean success) {
        if (refreshing != null) {
            refreshing.finishRefresh();
            refreshing = null;
        }
        if (loadingMore != null) {
            loadingMore.finishLoadMore(success);
            loadingMore = null;
        }
    }
}
