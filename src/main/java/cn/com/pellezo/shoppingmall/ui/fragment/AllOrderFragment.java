/*
 * Shows a paged list of the user's orders, each order holding its goods and a total computed from
 * them. onCreateView binds the views, then loadView reads the "type" argument and calls update to
 * reset the list, page and isLoad. Only for types "0" and "1" does it request the first page and
 * attach the refresh and load-more listeners. Every request goes through httpModel with code
 * 10001, and the reply comes back in doResult or onErr. Those stop the spinners, append parsed
 * orders to the ificationGoodsBeans list that the adapter shows, and then either advance
 * currentPage or clear isLoad.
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
import cn.com.pellezo.shoppingmall.bean.IficationGoodsBean;
import cn.com.pellezo.shoppingmall.ui.adapter.OrderTopAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseFragment;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllOrderFragment extends BaseFragment implements RequestCallbackListener {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    OrderTopAdapter adapter;
    @BindView(R.id.order_list)
    ListView listView;
    View contentView;
    /**
     * update replaces this list and builds a new adapter over it, so doResult must add to this
     * field and then call notifyDataSetChanged for rows to appear.
     */
    private List<IficationGoodsBean> ificationGoodsBeans;
    private String type;
    Unbinder unbinder;
    /**
     * The page sent to getUserOrders starts at 1. It moves up only after a reply with at least 10
     * orders.
     */
    private int currentPage = 1;
    HttpModel httpModel = new HttpModel(this);
    private boolean isLoad=true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_allorder, null);
        unbinder = ButterKnife.bind(this, contentView);
        loadView();
        return contentView;
    }

    @Override
    protected void loadView() {
        // The fragment needs arguments holding a "type" string. Without them, the type.equals
        // calls below throw a NullPointerException.
        type = getArguments().getString("type");
        // update runs for every type, so the ListView always gets an adapter. For types other than
        // "0" and "1" it stays empty, because no request or listener is set up.
        update();

        if (type.equals("0")||type.equals("1")) {
            // Only type "0" shows the progress dialog. doResult and onErr dismiss it.
            if (type.equals("0")){
                showProgressDialog("请稍后");
            }
            loadData();
            refreshLayout.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    // The 20000 ms timeout only caps the spinner; doResult and onErr end it
                    // earlier with finishRefresh, and a load-more with finishLoadMore.
                    refreshlayout.finishRefresh(20000);

                    // update drops the orders already loaded and resets the page to 1 before the
                    // new request, so a refresh does not append duplicates.
                    update();
                    loadData();
                }
            });
            refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // isLoad goes false once a page comes back short, so later pulls end at once
                    // without a request.
                    if (isLoad){
                        loadData();
                        refreshlayout.finishLoadMore(20000);
                    }else {
                        refreshlayout.finishLoadMore(false);
                    }

                }
            });
        }
    }

    @Override
    protected void loadData() {
        // The page number is sent as text. The request code 10001 is the value doResult switches
        // on.
        httpModel.getUserOrders("0", currentPage + "", 10001);
    }

    private void update() {
        isLoad=true;
        currentPage=1;
        ificationGoodsBeans = new ArrayList<>();
        // A new adapter is built over the new empty list, so the ListView stops showing the orders
        // from before the refresh.
        adapter = new OrderTopAdapter(ificationGoodsBeans, getContext());
        listView.setAdapter(adapter);
    }


    @Override
    public void doResult(String s, int resultCode) {
        // The dialog and both spinners are stopped before parsing, so they end even if the reply
        // cannot be parsed.
        dismissProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(true);
        try {
            JSONObject jsonObject = new JSONObject(s);
            // A status of "0" means success. Otherwise the toast shows "msg", or "result" when
            // "msg" is null.
            if (jsonObject.getString("status").equals("0")) {
                switch (resultCode){
                    case 10001:
                        // A null result ends handling without changing page or isLoad, so load-more
                        // stays enabled.
                        if(jsonObject.isNull("result")){
                            return;
                        }
                        JSONArray array = jsonObject.getJSONArray("result");

                        for (int i = 0; i <array.length() ; i++) {
                            // Each element is read twice: fastjson builds the order bean from it,
                            // and org.json pulls out its "orders" array of goods.
                            IficationGoodsBean ificationGoodsBean = JSON.parseObject(array.getString(i), IficationGoodsBean.class);

                            List<GoodsBean> goods = new ArrayList<>();

                            JSONArray json = array.getJSONObject(i).getJSONArray("orders");
                            for (int j = 0; j < json.length(); j++) {
                                GoodsBean goodsBean = JSON.parseObject(json.getString(j), GoodsBean.class);
                                // A missing total is set to "0" so the first item has a number to
                                // add to.
                                if (ificationGoodsBean.getAllmoney()==null){
                                    ificationGoodsBean.setAllmoney("0");
                                }
                                // The total is kept as a string and grows by price × buySum for
                                // each item. For example, "12.5" × "2" plus "3.456" × "1" gives
                                // 28.456. A buySum that is not an integer, or a null price, throws
                                // and ends in the catch block.
                                double allmoney =Double.valueOf(ificationGoodsBean.getAllmoney())+Double.valueOf(goodsBean.getPrice())*Integer.parseInt(goodsBean.getBuySum());
                                ificationGoodsBean.setAllmoney(""+allmoney);
                                goods.add(goodsBean);
                            }
                            // round the order total to two decimals
                            DecimalFormat df = new DecimalFormat("0.00");
                            // Rounds to cents before formatting, e.g. 28.456 becomes 28.46; a total
                            // under 1 prints as "0.50" and an order with no items as "0.00".
                            double b = Math.round(Double.valueOf(ificationGoodsBean.getAllmoney()) * 100) / 100.0;
                            ificationGoodsBean.setAllmoney(df.format(b));
                            ificationGoodsBean.setGoodsBeans(goods);

                            ificationGoodsBeans.add(ificationGoodsBean);
                        }
                        adapter.notifyDataSetChanged();
                        // A reply with 10 or more orders moves to the next page. With 7 orders,
                        // isLoad becomes false and later pulls stop at once. If the last page
                        // holds exactly 10, one more request is made before this happens.
                        if (array.length()>=10){
                            currentPage++;
                        }else {
                            isLoad=false;

                        }

                        break;
                }
            } else if(jsonObject.isNull("msg")){
                showToast(jsonObject.getString("result"));
            }else {
                showToast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String s) {
        // currentPage and isLoad are left unchanged, so the next load-more asks for the same page
        // again.
        showToast("网络不给力啊");
        dismissProgressDialog();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(true);
    }

}
