/*
 * Shows the signed-in user's shopping cart as an expandable list of IficationGoodsBean groups,
 * each holding its GoodsBean items, with a grid of recommended products in the list footer.
 * loadData resets both lists, rebuilds the adapters and sends up to two requests through
 * HttpModel: the cart (code 10001, only when Constants.isLoging() is true) and the recommendations
 * (10002). doResult receives every reply, picks a branch by request code and calls setAdapter
 * again once the cart is parsed. Selection is kept in each GoodsBean's select flag, which delete
 * reads to build a comma-separated cart-id string (10003) and getSelect reads to build a copy of
 * the chosen groups for OrderActivity. EventBus string events, the adapter's ResultHandler and a
 * successful delete all reload by calling loadData.
 */
package cn.com.pellezo.shoppingmall.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import cn.com.pellezo.shoppingmall.ui.activity.OrderActivity;
import cn.com.pellezo.shoppingmall.ui.adapter.GoodsGridAdapter;
import cn.com.pellezo.shoppingmall.ui.adapter.IficationExpandableAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseFragment;
import cn.com.pellezo.shoppingmall.util.Constants;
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

/**
 * Description:购物车界面
 */
public class IficationFragment extends BaseFragment implements RequestCallbackListener {

    /**
     * Root view inflated in onCreateView; loadView reads the back button, the top bar and the
     * status-bar container from it.
     */
    View contentView;
    @BindView(R.id.ification_list)
    ExpandableListView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ification_bottom)
    RelativeLayout bottom;
    @BindView(R.id.ification_money)
    TextView money;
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

    /**
     * Cart groups shown by expandableAdapter. loadData replaces this with a new empty list and
     * setAdapter binds a fresh adapter to it, so each reload starts from empty.
     */
    private List<IficationGoodsBean> ificationGoodsBeans;
    private IficationExpandableAdapter expandableAdapter;

    /**
     * Added once as the list footer in loadView and holds the recommendation grid, so the grid
     * scrolls after the cart groups.
     */
    private View footerView;
    LinearLayout likelinear;
    ThisGridView gridView;
    /**
     * Backs likegridAdapter. loadData replaces it, and the 10002 reply clears and refills it in
     * place so the grid adapter keeps the same list.
     */
    List<GoodsBean> likegoodsBeans;
    private GoodsGridAdapter likegridAdapter;

    /**
     * Sent with pageSize as the strings "1" and "10" by getShoppingCar; nothing in this class
     * changes either value.
     */
    private int currentPage = 1;//默认第一页
    private int pageSize = 10;
    Unbinder unbinder;
    /**
     * Built with this fragment as listener, so every reply comes back through doResult or onErr.
     */
    HttpModel httpModel = new HttpModel(this);
    /**
     * Confirmation dialog for deletion; its confirm button runs delete and then closes the dialog.
     */
    LogOutdialog logOutdialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_ification, null);
        unbinder = ButterKnife.bind(this, contentView);

        // loadView must run first because loadData sets an adapter on gridView, which only exists
        // once loadView has inflated the footer.
        loadView();
        loadData();

        // onCreateView can run again after onDestroyView unregisters the fragment. The check
        // avoids a second register call, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return contentView;
    }

    @Override
    protected void loadView() {
        // Hidden until setAdapter finds at least one cart group.
        allcheck.setVisibility(View.GONE);
        contentView.findViewById(R.id.tv_top_back).setVisibility(View.GONE);
        // The throwaway LinearLayout parent lets the footer inflate with its root attributes but
        // without being attached. The params are replaced by AbsListView params before the footer
        // goes into the list.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.view_ification_listfoot, new LinearLayout(getContext()), false);
        likelinear = footerView.findViewById(R.id.ification_like_linear);
        gridView = footerView.findViewById(R.id.ification_like);

        getStatusBarHeight(contentView.findViewById(R.id.toplinear), getContext());

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Closes the header at the latest 20 seconds later; doResult and onErr call
                // finishRefresh as soon as a reply or error arrives.
                refreshLayout.finishRefresh(20 * 1000);
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more ends at once with a failed result; the 10002 reply also calls
                // finishLoadMore(false).
                refreshLayout.finishLoadMore(false);
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Passes select-all to the current adapter. loadData's setChecked(false) also
                // fires this, before setAdapter builds the new adapter, whenever the box was
                // checked.
                expandableAdapter.setIsSelect(isChecked);
            }
        });

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        footerView.setLayoutParams(params);
        listView.addFooterView(footerView);

        logOutdialog = new LogOutdialog(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // delete returns without a request when nothing is selected, but the dialog is
                // dismissed either way.
                delete();
                logOutdialog.dismiss();
            }
        }, getContext());
        logOutdialog.setTitle("确定删除所选商品吗");
    }

    @Override
    protected void loadData() {
        // Unchecks select-all before the lists are replaced, so the box never shows checked over a
        // reloaded cart.
        checkBox.setChecked(false);
        ificationGoodsBeans = new ArrayList<>();
        likegoodsBeans = new ArrayList<>();
        likegridAdapter = new GoodsGridAdapter(likegoodsBeans, getContext());
        gridView.setAdapter(likegridAdapter);
        // When the user is not logged in, no cart request is sent and setAdapter shows an empty
        // cart with select-all hidden.
        if (Constants.isLoging()) {
            getShopCar();
        }
        // Runs right away with the empty list, so the cart shows empty until the 10001 reply calls
        // setAdapter again.
        setAdapter();
        // Recommendations are fetched whether or not the user is logged in.
        httpModel.getProduct(10002);
    }

    /**
     * 获取购物车信息
     */
    private void getShopCar() {
        // Request code 10001 sends the reply to the cart branch of doResult.
        httpModel.getShoppingCar(String.valueOf(currentPage), String.valueOf(pageSize), 10001);
    }

    /**
     * 删除购物车商品
     */
    private void delete() {
        // Joins the cart ids of all selected items across all groups; for example, selected items
        // with cart ids "7" and "9" give "7,9". When nothing is selected the method returns before
        // any request or progress dialog.
        String listString = "";
        for (int i = 0; i < ificationGoodsBeans.size(); i++) {
            List<GoodsBean> goodsBeans = ificationGoodsBeans.get(i).getGoodsBeans();
            for (int j = 0; j < goodsBeans.size(); j++) {
                GoodsBean goodsBean = goodsBeans.get(j);
                if (goodsBean.isSelect()) {
                    if (listString.equals("")) {
                        listString = goodsBean.getCartId();
                    } else {
                        listString += "," + goodsBean.getCartId();
                    }
                }
            }
        }
        if (listString.equals("")) return;
        httpModel.deleteCart(listString, 10003);
        // The progress dialog is closed by doResult or onErr when the delete reply arrives.
        showProgressDialog("请稍后");
    }

    /**
     * 修改数据源对应adpter
     */
    private void setAdapter() {
        if (ificationGoodsBeans.size() > 0) {
            allcheck.setVisibility(View.VISIBLE);
        } else {
            allcheck.setVisibility(View.GONE);
        }
        // A new adapter is built on each call so it is bound to the list object that
        // ificationGoodsBeans holds now.
        expandableAdapter = new IficationExpandableAdapter(ificationGoodsBeans, getContext());
        expandableAdapter.setResultHandler(resultHandler);
        listView.setAdapter(expandableAdapter);
        // Expands every group, and the group-click listener below returns true to consume clicks,
        // so groups can never be collapsed.
        for (int i = 0; i < expandableAdapter.getGroupCount(); i++) {
            listView.expandGroup(i);
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        // Resets the checkout label and total to zero before the views are handed to the new
        // adapter through setJS.
        submit.setText("结算(0)");
        money.setText("¥0.00");
        expandableAdapter.setJS(submit, money, checkBox);
    }

    /**
     * The adapter calls update to force a full reload through loadData.
     */
    IficationExpandableAdapter.ResultHandler resultHandler = new IficationExpandableAdapter.ResultHandler() {
        @Override
        public void update() {
            loadData();
        }
    };

    @OnClick({R.id.tv_title_edit,//编辑
            R.id.ification_submit,//结算
            R.id.ification_delete})//删除
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_edit:
                // The label text is the only record of the mode: "编辑" switches to delete mode
                // (checkout bar hidden, delete button shown), and any other text switches back.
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
            case R.id.ification_submit:
                // An empty selection shows a toast and opens nothing.
                List<IficationGoodsBean> lists = getSelect();
                if (lists.size() <= 0) {
                    showToast("请选择商品");
                    return;
                }
                Intent intent = new Intent(getContext(), OrderActivity.class);
                // The cast holds because getSelect returns an ArrayList; the beans inside must
                // also be Serializable for the extra to be written.
                intent.putExtra("selectIficationGoodsBeans", (Serializable) lists);
                startActivity(intent);
                break;
        }
    }

    /**
     * 获取选中项
     */
    private List<IficationGoodsBean> getSelect() {
        // Copies each selected item and its group so OrderActivity gets only selected goods, and
        // the cart's own group lists are never added to. Whether a second item joins an existing
        // copied group depends on IficationGoodsBean.equals matching the copy to the original,
        // because they are distinct objects.
        List<IficationGoodsBean> lists = new ArrayList<>();
        for (int i = 0; i < ificationGoodsBeans.size(); i++) {
            IficationGoodsBean ificationGoodsBean = ificationGoodsBeans.get(i);
            for (int j = 0; j < ificationGoodsBean.getGoodsBeans().size(); j++) {
                GoodsBean goodsBean = ificationGoodsBean.getGoodsBeans().get(j);
                if (goodsBean.isSelect()) {
                    GoodsBean bean = new GoodsBean();
                    bean.setProductName(goodsBean.getProductName());
                    bean.setId(goodsBean.getId());
                    bean.setBuySum(goodsBean.getBuySum());
                    bean.setProductSpecification(goodsBean.getProductSpecification());
                    bean.setType(goodsBean.getType());
                    bean.setPrice(goodsBean.getPrice());
                    bean.setLogoUrl(goodsBean.getLogoUrl());
                    bean.setCartId(goodsBean.getCartId());
                    bean.setInventory(goodsBean.getInventory());
                    if (lists.contains(ificationGoodsBean)) {
                        lists.get(lists.indexOf(ificationGoodsBean)).getGoodsBeans().add(bean);
                    } else {
                        IficationGoodsBean ificationGoodsBean1 = new IficationGoodsBean();
                        ificationGoodsBean1.setAddress(ificationGoodsBean.getAddress());
                        ificationGoodsBean1.setId(ificationGoodsBean.getId());
                        ificationGoodsBean1.setLogoUrl(ificationGoodsBean.getLogoUrl());
                        ificationGoodsBean1.setMajorBusiness(ificationGoodsBean.getMajorBusiness());
                        ificationGoodsBean1.setMerchantName(ificationGoodsBean.getMerchantName());
                        ificationGoodsBean1.setGoodsBeans(new ArrayList<GoodsBean>());
                        ificationGoodsBean1.getGoodsBeans().add(bean);
                        lists.add(ificationGoodsBean1);
                    }
                }
            }
        }
        return lists;
    }

    /**
     * 接口回调
     *
     * @param json 返回json
     * @param i    请求码
     */
    @Override
    public void doResult(String json, int i) {
        try {
            // Runs for every reply whatever its code, so a recommendations reply also closes a
            // pending progress dialog and refresh.
            dismissProgressDialog();
            refreshLayout.finishRefresh();
            JSONObject jsonObject = new JSONObject(json);
            String status = jsonObject.getString("status");
            // Status "0" means success; any other status shows msg, or result when msg is null, as
            // a toast.
            if (status.equals("0")) {
                if (i == 10001) {//获取列表
                    // A reload may come while an earlier one is still answered, so each reply
                    // rebuilds the lists from empty.
                    ificationGoodsBeans.clear();
                    // A null list gives an empty cart, and setAdapter hides select-all.
                    if (jsonObject.getJSONObject("result").isNull("list")) {
                        setAdapter();
                        return;
                    }
                    // Each element is one cart line carrying group fields (parsed by fastjson into
                    // IficationGoodsBean) and product fields (copied into a GoodsBean). For
                    // example, lines from groups A, A, B give two groups, with A holding two
                    // goods, when equals matches the two A objects.
                    JSONArray array = jsonObject.getJSONObject("result").getJSONArray("list");
                    for (int j = 0; j < array.length(); j++) {
                        IficationGoodsBean ificationGoodsBean = JSON.parseObject(array.getString(j), IficationGoodsBean.class);
                        List<GoodsBean> goodsBeans = new ArrayList<>();
                        GoodsBean bean = new GoodsBean();
                        JSONObject jsonObject1 = array.getJSONObject(j);
                        bean.setProductName(jsonObject1.getString("productName"));
                        bean.setId(jsonObject1.getString("productId"));
                        bean.setBuySum(jsonObject1.getString("buySum"));
                        // productSpecification is itself a JSON string. It is kept raw and also
                        // parsed for style and price, and a missing key throws into the catch.
                        JSONObject jsonObject2 = new JSONObject(jsonObject1.getString("productSpecification"));
                        bean.setProductSpecification(jsonObject1.getString("productSpecification"));
                        bean.setType(jsonObject2.getString("style"));
                        bean.setPrice(jsonObject2.getString("price"));
                        bean.setLogoUrl(jsonObject1.getString("productLogo"));
                        bean.setCartId(jsonObject1.getString("cartId"));
                        bean.setInventory(jsonObject1.getString("inventory"));
                        goodsBeans.add(bean);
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
                } else if (i == 10002) {//获取猜你喜欢商品列表
                    // The result array is parsed into GoodsBean as a whole and replaces the
                    // previous recommendations.
                    likegoodsBeans.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    GoodsBean bean;
                    for (int j = 0; j < jsonArray.length(); j++) {
                        bean = JSON.parseObject(jsonArray.getString(j), GoodsBean.class);
                        likegoodsBeans.add(bean);
                    }
                    likegridAdapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore(false);
                } else if (i == 10003) {
                    showToast("删除成功");
                    edit.setText("编辑");
                    bottom.setVisibility(View.VISIBLE);
                    delete.setVisibility(View.GONE);
                    checkBox.setChecked(false);
                    loadData();
                }
            } else {
                if (jsonObject.isNull("msg"))
                    showToast(jsonObject.getString("result"));
                else
                    showToast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            // Any JSONException from a missing key or malformed reply ends here with the
            // connection-failure toast.
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    /**
     * 接口回调错误
     *
     * @param errMsg 错误信息
     */
    @Override
    public void onErr(String errMsg) {
        // Shows the network toast and closes any progress dialog.
        showToast("网络不给力啊");
        dismissProgressDialog();
        // Null once onDestroyView has unbound the views.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Fragment生命周期
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the @BindView fields, which is why onErr checks refreshLayout for null.
        unbinder.unbind();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 订阅事件处理
     */
    @Subscribe
    public void handleEvent(String operate) {
        // Only these three event strings trigger a reload; any other string is ignored. loadData
        // touches views, so posters must send on the main thread, because EventBus delivers on the
        // posting thread by default.
        if (operate.equals("loading") ||
                operate.equals("addorder") ||
                operate.equals("updateification")) {
            loadData();
        }
    }
}
