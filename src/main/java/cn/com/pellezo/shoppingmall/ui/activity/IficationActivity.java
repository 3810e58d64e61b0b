/*
 * Shows the shopping cart as an expandable list of shops, each holding its cart items, with a
 * footer grid of recommended products, and lets the user select items to check out or delete.
 * loadData fires two requests through HttpModel: the cart page (10001) and the recommendations
 * (10002). Their replies reach doResult keyed by request code, and the cart reply rebuilds the
 * shop groups and calls setAdapter to install a fresh adapter. Selection is read from the
 * GoodsBean isSelect flags by getSelect and delete. A confirmed delete (10003) reloads and posts
 * an EventBus string, and handleEvent reloads on that and on "addorder", so the list follows cart
 * changes made elsewhere.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.com.imageselect.util.dialog.LogOutdialog;
import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.ThisGridView;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;
import cn.com.pellezo.shoppingmall.bean.IficationGoodsBean;
import cn.com.pellezo.shoppingmall.ui.adapter.GoodsGridAdapter;
import cn.com.pellezo.shoppingmall.ui.adapter.IficationExpandableAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

public class IficationActivity extends BaseActivity implements RequestCallbackListener {
    /**
     * HttpModel is given this activity as its RequestCallbackListener, and the int passed with
     * each request is what doResult receives as requestCode to tell the replies apart.
     */
    HttpModel httpModel = new HttpModel(this);
    Unbinder unbinder;
    @BindView(R.id.ification_list)
    ExpandableListView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * likelinear and gridView live inside footerView rather than the content layout, so loadView
     * looks them up by hand instead of binding them.
     */
    LinearLayout likelinear;
    ThisGridView gridView;
    private View footerView;
    @BindView(R.id.ification_money)
    TextView money;
    @BindView(R.id.ification_bottom)
    RelativeLayout bottom;
    @BindView(R.id.ification_freight)
    TextView freight;
    @BindView(R.id.ification_submit)
    Button submit;

    @BindView(R.id.tv_title_edit)
    TextView edit;
    @BindView(R.id.ification_allcheck)
    CheckBox checkBox;
    @BindView(R.id.ification_delete)
    Button delete;

    @BindView(R.id.allcheck)
    RelativeLayout allcheck;
    LogOutdialog logOutdialog;

    private IficationExpandableAdapter expandableAdapter;

    /**
     * Holds the shop groups from the last cart reply. loadData replaces it with an empty list, so
     * between a reload and its 10001 reply, getSelect and delete see no items.
     */
    private List<IficationGoodsBean> ificationGoodsBeans;

    /**
     * Only getShopCar reads this, and nothing in this class changes it, so every cart load asks
     * for page 1 with 10 items.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    List<GoodsBean> likegoodsBeans;
    private GoodsGridAdapter likegridAdapter;
    View contentView;

    /**
     * Given to each new adapter so it can ask for a full reload of the cart and the
     * recommendations.
     */
    IficationExpandableAdapter.ResultHandler resultHandler = new IficationExpandableAdapter.ResultHandler() {
        @Override
        public void update() {
            loadData();
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_ification);
        ButterKnife.bind(this);
        loadView();
        loadData();
        // EventBus throws if the same subscriber registers twice, hence the check before
        // registering.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void loadView() {
        // Stays hidden until setAdapter sees at least one shop group.
        allcheck.setVisibility(View.GONE);
        // Inflating against a throwaway LinearLayout with attachToRoot false resolves the footer
        // root's layout attributes without adding the footer to any parent.
        footerView = LayoutInflater.from(this).inflate(R.layout.view_ification_listfoot, new LinearLayout(this), false);
        likelinear = footerView.findViewById(R.id.ification_like_linear);
        gridView = footerView.findViewById(R.id.ification_like);
        getStatusBarHeight(findViewById(R.id.toplinear));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // finishRefresh(20000) only schedules the spinner to stop after 20 seconds as a
                // fallback; doResult and onErr stop it as soon as a reply or an error arrives.
                refreshlayout.finishRefresh(20000);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // No further pages are fetched: load-more ends at once with success set to false.
                refreshlayout.finishLoadMore(false);
            }
        });

        // A click listener is used rather than a check-change listener, so the setChecked calls in
        // loadData and after a delete do not reach the adapter.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandableAdapter.setIsSelect(checkBox.isChecked());
                checkBox.setChecked(checkBox.isChecked());

            }
        });
        // ListView needs AbsListView.LayoutParams on its children, but the inflated footer carries
        // LinearLayout params, so they are replaced before addFooterView.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        footerView.setLayoutParams(params);
        listView.addFooterView(footerView);
        // The listener passed to the dialog runs delete and then dismisses the dialog.
        logOutdialog = new LogOutdialog(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete();
                logOutdialog.dismiss();
            }
        }, this);
        logOutdialog.setTitle("确定删除所选商品吗");
    }

    @Override
    protected void loadData() {
        // Clears select-all to match the freshly loaded items the cart reply will bring.
        checkBox.setChecked(false);
        ificationGoodsBeans = new ArrayList<>();
        likegoodsBeans = new ArrayList<>();
        // The grid adapter is built on likegoodsBeans, which the 10002 reply fills in place before
        // calling notifyDataSetChanged.
        likegridAdapter = new GoodsGridAdapter(likegoodsBeans, this);
        gridView.setAdapter(likegridAdapter);
        getShopCar();
        httpModel.getProduct(10002);
    }

    private void getShopCar() {
        httpModel.getShoppingCar(String.valueOf(currentPage), String.valueOf(pageSize), 10001);
    }

    /**
     * Joins the cart ids of the selected items with commas; for example, selected items with cart
     * ids 5 and 9 give "5,9". With nothing selected it returns before any request is sent or
     * progress dialog shown.
     */
    private void delete() {
        String cartIds = "";
        for (IficationGoodsBean ificationGoodsBean : ificationGoodsBeans) {
            for (GoodsBean goodsBean : ificationGoodsBean.getGoodsBeans()) {
                if (goodsBean.isSelect()) {
                    if (cartIds.equals("")) {
                        cartIds = goodsBean.getCartId();
                    } else {
                        cartIds += "," + goodsBean.getCartId();
                    }
                }
            }
        }
        if (cartIds.equals("")) {
            return;
        }
        httpModel.deleteCart(cartIds, 10003);
        // The dialog is closed again in doResult or onErr.
        showProgressDialog("请稍后");
    }

    private void setAdapter() {
        if (ificationGoodsBeans.size() > 0) {
            allcheck.setVisibility(View.VISIBLE);
        } else {
            allcheck.setVisibility(View.GONE);
        }
        // A new adapter is made on every cart reply instead of refreshing the old one, so
        // resultHandler has to be attached again each time.
        expandableAdapter = new IficationExpandableAdapter(ificationGoodsBeans, this);
        expandableAdapter.setResultHandler(resultHandler);
        listView.setAdapter(expandableAdapter);
        // Every group starts expanded and the group click listener consumes all group clicks by
        // returning true, so groups can never be collapsed.
        for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true;
            }
        });
        // Totals start at zero for the new list; setJS then hands the submit button, the price
        // text and the select-all box to the adapter.
        submit.setText("结算(" + 0 + ")");
        money.setText("¥0.00");
        expandableAdapter.setJS(submit, money, checkBox);
    }

    @OnClick({R.id.ification_submit, R.id.tv_title_edit, R.id.ification_delete})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ification_submit:
                List<IficationGoodsBean> submitlist = getSelect();
                if (submitlist.size() > 0) {
                    Intent intent = new Intent(this, OrderActivity.class);
                    // The value is an ArrayList; the cast selects the Serializable overload of
                    // putExtra.
                    intent.putExtra("selectIficationGoodsBeans", (Serializable) submitlist);
                    startActivity(intent);
                } else {
                    showToast("请选择商品");
                }
                break;
            case R.id.tv_title_edit:
                // The label text itself holds the mode. "编辑" means normal mode; any other text
                // means edit mode, where the checkout bar is hidden and the delete button is
                // shown.
                if (edit.getText().toString().equals("编辑")) {
                    edit.setText("完成");
                    bottom.setVisibility(View.GONE);
                    delete.setVisibility(View.VISIBLE);
                } else {
                    edit.setText("编辑");
                    bottom.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.GONE);
                }
                break;
            case R.id.ification_delete:
                logOutdialog.show();
                break;
        }
    }

    /**
     * 获取购物车中选中的商品
     */
    private List<IficationGoodsBean> getSelect() {
        // Builds new beans instead of returning the cart's own, so only selected items go out and
        // the cart list is left unchanged. Groups are found with contains and indexOf on the
        // source shop bean, while the list holds the copies made below. Whether two selected items
        // of one shop share a group therefore depends on how IficationGoodsBean.equals compares a
        // copy with its source.
        List<IficationGoodsBean> selectGoodsBeans = new ArrayList<>();
        for (IficationGoodsBean ificationGoodsBean : ificationGoodsBeans) {
            for (GoodsBean goodsBean : ificationGoodsBean.getGoodsBeans()) {
                if (goodsBean.isSelect()) {
                    GoodsBean selectGoodsBean = new GoodsBean();
                    selectGoodsBean.setProductName(goodsBean.getProductName());
                    selectGoodsBean.setId(goodsBean.getId());
                    selectGoodsBean.setBuySum(goodsBean.getBuySum());
                    selectGoodsBean.setProductSpecification(goodsBean.getProductSpecification());
                    selectGoodsBean.setType(goodsBean.getType());
                    selectGoodsBean.setPrice(goodsBean.getPrice());
                    selectGoodsBean.setLogoUrl(goodsBean.getLogoUrl());
                    selectGoodsBean.setCartId(goodsBean.getCartId());
                    selectGoodsBean.setInventory(goodsBean.getInventory());
                    if (selectGoodsBeans.contains(ificationGoodsBean)) {
                        selectGoodsBeans.get(selectGoodsBeans.indexOf(ificationGoodsBean)).getGoodsBeans().add(selectGoodsBean);
                    } else {
                        IficationGoodsBean ificationGoodsBeanOut = new IficationGoodsBean();
                        ificationGoodsBeanOut.setAddress(ificationGoodsBean.getAddress());
                        ificationGoodsBeanOut.setId(ificationGoodsBean.getId());
                        ificationGoodsBeanOut.setLogoUrl(ificationGoodsBean.getLogoUrl());
                        ificationGoodsBeanOut.setMajorBusiness(ificationGoodsBean.getMajorBusiness());
                        ificationGoodsBeanOut.setMerchantName(ificationGoodsBean.getMerchantName());
                        ificationGoodsBeanOut.setGoodsBeans(new ArrayList<GoodsBean>());
                        ificationGoodsBeanOut.getGoodsBeans().add(selectGoodsBean);
                        selectGoodsBeans.add(ificationGoodsBeanOut);
                    }
                }
            }
        }
        return selectGoodsBeans;
    }

    @Override
    public void doResult(final String result, final int requestCode) {
        // Runs for every reply, so the progress dialog and the refresh spinner end even for
        // replies that did not start them, and also when parsing later fails.
        dismissProgressDialog();
        refreshLayout.finishRefresh();
        try {
            JSONObject mJson = new JSONObject(result);
            // Status "0" marks success; any other status shows the server's msg, or result when
            // msg is null or absent.
            if (mJson.getString("status").equals("0")) {
                if (requestCode == 10001) {
                    // A reload may come while an earlier one is still answered, so each reply
                    // rebuilds the lists from empty.
                    ificationGoodsBeans.clear();
                    // A null or missing list means an empty cart; setAdapter still runs, so the
                    // list shows no groups and select-all is hidden.
                    if (mJson.getJSONObject("result").isNull("list")) {
                        setAdapter();
                        return;
                    }
                    JSONArray jsonArray = mJson.getJSONObject("result").getJSONArray("list");
                    // Each list entry is one cart item carrying its shop's fields. The whole entry
                    // parses as the shop bean, and the item fields are copied into a one-item
                    // GoodsBean list. An item whose shop bean equals one already collected is
                    // appended to that group. Entries A1, B1, A2 give groups A with A1 and A2, and
                    // B with B1, if IficationGoodsBean.equals treats beans of the same shop as
                    // equal.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        IficationGoodsBean ificationGoodsBean = JSON.parseObject(jsonArray.getString(i), IficationGoodsBean.class);
                        List<GoodsBean> goodsBeans = new ArrayList<>();
                        GoodsBean goodsBean = new GoodsBean();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        goodsBean.setProductName(jsonObject.getString("productName"));
                        goodsBean.setId(jsonObject.getString("productId"));
                        goodsBean.setBuySum(jsonObject.getString("buySum"));
                        // productSpecification is itself a JSON string. Its style and price fill
                        // type and price, and the raw string is kept as well.
                        JSONObject jsonObject1 = new JSONObject(jsonObject.getString("productSpecification"));
                        goodsBean.setProductSpecification(jsonObject.getString("productSpecification"));
                        goodsBean.setType(jsonObject1.getString("style"));
                        goodsBean.setPrice(jsonObject1.getString("price"));
                        goodsBean.setLogoUrl(jsonObject.getString("productLogo"));
                        goodsBean.setCartId(jsonObject.getString("cartId"));
                        goodsBean.setInventory(jsonObject.getString("inventory"));
                        goodsBeans.add(goodsBean);
                        if (ificationGoodsBeans.contains(ificationGoodsBean)) {
                            if (ificationGoodsBeans.get(ificationGoodsBeans.indexOf(ificationGoodsBean)).getGoodsBeans() != null) {
                                ificationGoodsBeans.get(ificationGoodsBeans.indexOf(ificationGoodsBean)).getGoodsBeans().addAll(goodsBeans);
                            } else {
                                ificationGoodsBeans.get(ificationGoodsBeans.indexOf(ificationGoodsBean)).setGoodsBeans(goodsBeans);
                            }
                        } else {
                            ificationGoodsBean.setGoodsBeans(goodsBeans);
                            ificationGoodsBeans.add(ificationGoodsBean);
                        }
                    }
                    setAdapter();
                } else if (requestCode == 10002) {
                    // The recommendations reply is a plain array of product beans, parsed one by
                    // one into likegoodsBeans.
                    likegoodsBeans.clear();
                    JSONArray jsonArray = mJson.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        GoodsBean goodsBean = JSON.parseObject(jsonArray.getString(i), GoodsBean.class);
                        likegoodsBeans.add(goodsBean);
                    }
                    likegridAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore(false);
                } else if (requestCode == 10003) {
                    // After a delete, the screen leaves edit mode, clears select-all and reloads.
                    showToast("删除成功");
                    edit.setText("编辑");
                    bottom.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.GONE);
                    checkBox.setChecked(false);
                    loadData();
                    // Other subscribers are told the cart changed. This activity also receives the
                    // event through handleEvent, so it reloads a second time; the replies of both
                    // loads replace the lists, so nothing shows twice.
                    EventBus.getDefault().post("updateification");
                }
            } else {
                if (mJson.isNull("msg")) {
                    showToast(mJson.getString("result"));
                } else {
                    showToast(mJson.getString("msg"));
                }
            }
        } catch (Exception e) {
            // Any parse error, missing key or exception thrown while rebuilding the views ends
            // here with a generic failure toast.
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String result) {
        // Transport failures never reach doResult, so the dialog and the spinner are closed here
        // too.
        showToast("网络不给力啊");
        dismissProgressDialog();
        refreshLayout.finishRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so EventBus no longer delivers to a destroyed
        // activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe
    public void handleEvent(String event) {
        // Reloads for the cart-changed string posted after a delete and for "addorder"; any other
        // string event is ignored.
        if (event.equals("updateification") || event.equals("addorder")) {
            loadData();
        }
    }


}
