/*
 * Builds an order from the grouped goods passed in the launching Intent, shows their total and a
 * delivery address, and submits the order to the server. onCreate runs loadView, which reads the
 * goods list and prepares the pay-type dialog, then loadData, which totals prices, fills the list
 * and requests the saved addresses. The address comes from that lookup or from AddressActivity,
 * and addOrder refuses to submit without one. Both requests answer through doResult or onErr, told
 * apart by the code passed to HttpModel.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.ListViewForScrollView;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.AddressBean;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;
import cn.com.pellezo.shoppingmall.bean.IficationGoodsBean;
import cn.com.pellezo.shoppingmall.ui.adapter.OrderTopAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;
import cn.com.pellezo.shoppingmall.ui.dialog.PayTypeDialog;
import cn.com.pellezo.shoppingmall.util.Constants;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import com.alibaba.fastjson.JSON;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单
 * Order confirmation screen: it lists the chosen goods by group, shows a delivery address and
 * the total, and submits the order once a pay type is picked. Responses come back to
 * doResult/onErr. Code 10001 is the address lookup and 10002 is order creation.
 */

public class OrderActivity extends BaseActivity implements RequestCallbackListener {


    @BindView(R.id.tv_title_name)
    TextView title;
    @BindView(R.id.order_addressDetails)
    RelativeLayout addressDetails;//地址详情的布局


    @BindView(R.id.order_select)
    TextView select;//选择收货地址的布局
    @BindView(R.id.order_peopleName)
    TextView peopleName;//收货人姓名
    @BindView(R.id.order_peoplePhone)
    TextView peoplePhone;//收货人电话
    @BindView(R.id.order_address)
    TextView peopleAddress;//收货人地址
    @BindView(R.id.allmoney)
    TextView allMoney;//总价

    @BindView(R.id.order_list)
    ListViewForScrollView listview;


    /**
     * Shows the grouped goods; it gets the same list that getAllMoney has just annotated with
     * per-group totals.
     */
    OrderTopAdapter adapter;
    /**
     * Opened by the submit button; its confirm click is the only path to addOrder.
     */
    PayTypeDialog payTypeDialog;

    /**
     * Null until a default address is found or one is picked; addOrder checks it before building a
     * request.
     */
    private AddressBean addressBean;

    /**
     * Comes from the "selectIficationGoodsBeans" extra; each group holds its own goods list.
     */
    private List<IficationGoodsBean> ificationGoodsBeans;

    /**
     * Passes this activity as the callback, so every request made through it ends in doResult or
     * onErr with the code given at the call.
     */
    HttpModel httpModel = new HttpModel(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(this);

        // loadView must run first, because loadData reads the goods list that loadView takes from
        // the Intent.
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        title.setText("确认订单");
        ificationGoodsBeans = new ArrayList<>();



       // The confirm click only submits once a pay type is ticked, and the dialog closes even when
       // addOrder stops because no address is set.
       payTypeDialog= new PayTypeDialog(this);
        payTypeDialog.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(payTypeDialog.getIsCheck()){
                    addOrder();
                    payTypeDialog.dismiss();
                }else {
                    showToast("请选择支付方式");
                }

            }
        });


        // Replaces the empty list made above; the extra must be present, because loadData iterates
        // it straight away.
        ificationGoodsBeans = (List<IficationGoodsBean>) getIntent().getSerializableExtra("selectIficationGoodsBeans");
    }


    /**
     * Hides the "select address" prompt and shows the filled address block.
     */
    public void showAddress(AddressBean addressBean) {
        select.setVisibility(View.GONE);
        addressDetails.setVisibility(View.VISIBLE);
        peopleName.setText(addressBean.getName());
        peoplePhone.setText(addressBean.getPhone());
        // The parts are joined with no separator, in province, city, area, street order.
        peopleAddress.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea() + addressBean.getAddress());

    }


    /**
     * Sends one entry per goods item to "jsonOrders", all group ids in "merchantId", cart ids in
     * "shoppingCartIds", and the address as JSON text under "userAddressId". Constants.user must
     * be set, because each entry reads its id.
     */
    private void addOrder() {

        if (addressBean == null) {
            showToast("请设置收货地址");
            return;
        }
        Map<String, String> map = new HashMap<>();
        JSONArray jsonArray = new JSONArray();


        // Comma-joined group ids; for groups "3" and "7" the loop yields "3,7".
        String ids = "";
        String catids = "";
        for (int i = 0; i < ificationGoodsBeans.size(); i++) {
            IficationGoodsBean ificationGoodsBean = ificationGoodsBeans.get(i);
            if (i == 0) {
                ids = ificationGoodsBean.getId();
            } else {
                ids += ("," + ificationGoodsBean.getId());
            }
            List<GoodsBean> goodsBeans = ificationGoodsBean.getGoodsBeans();

            for (int j = 0; j < goodsBeans.size(); j++) {
                GoodsBean goodsBean = goodsBeans.get(j);
                // Only items from the cart carry a cart id; with cart ids null, "12", "15" the
                // result is "12,15", and the field is left out when none exist.
                if (goodsBean.getCartId() != null) {
                    if (catids.equals("")) {
                        catids = goodsBean.getCartId();
                    } else {
                        catids += ("," + goodsBean.getCartId());
                    }
                }

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("userId", Constants.user.getId());
                    jsonObject.put("productId", goodsBean.getId());
                    jsonObject.put("price", goodsBean.getPrice());
                    jsonObject.put("productSpecification", goodsBean.getProductSpecification());
                    jsonObject.put("buySum", goodsBean.getBuySum());
                    jsonObject.put("leaveComments", "");
                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }



        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", addressBean.getName());
            jsonObject.put("phone", addressBean.getPhone());
            jsonObject.put("address", addressBean.getAddress());
            jsonObject.put("province", addressBean.getProvince());
            jsonObject.put("city", addressBean.getCity());
            jsonObject.put("area", addressBean.getArea());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole address object goes under this key as a JSON string, not just an id.
        map.put("userAddressId", jsonObject.toString());
        map.put("merchantId", ids);
        if (!catids.equals("")) {
            map.put("shoppingCartIds", catids);
        }

        map.put("jsonOrders", jsonArray.toString());


        // Code 10002 marks the order-creation response in doResult; the dialog is closed there or
        // in onErr.
        httpModel.addUserOrder(map, 10002);
        showProgressDialog("请稍后");


    }


    @Override
    protected void loadData() {
        getAllMoney(ificationGoodsBeans);
        adapter = new OrderTopAdapter(ificationGoodsBeans, this);
        listview.setAdapter(adapter);

        // Code 10001 marks the address lookup; a default address found there fills the screen.
        httpModel.getAddress(10001);


    }


    /**
     * Stores an unrounded subtotal of price times buySum on each group and shows the grand total
     * rounded to cents. Prices must parse as doubles and buySum as ints, or parsing throws. With a
     * total of 12.345, Math.round(1234.5) gives 1235, dividing gives 12.35, and "¥12.35" is shown.
     */
    private void getAllMoney(List<IficationGoodsBean> ificationGoodsBeans) {

        double all = 0;
        for (IficationGoodsBean ificationGoodsBean : ificationGoodsBeans) {
            double money = 0.00;
            List<GoodsBean> goodsBeans = ificationGoodsBean.getGoodsBeans();
            for (GoodsBean goodsBean : goodsBeans) {
                money = money + Double.valueOf(goodsBean.getPrice()) * Integer.parseInt(goodsBean.getBuySum());
            }
            ificationGoodsBean.setAllmoney(String.valueOf(money));
            all = all + money;

        }

        DecimalFormat df = new DecimalFormat("#.00");
        double newall =Double.valueOf(df.format((double) Math.round(all * 100) / 100));


        allMoney.setText("¥" + newall);

    }


    @OnClick({R.id.order_selectAddress, R.id.order_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.order_selectAddress:
                // Request code 4 is the one onActivityResult checks for the chosen address.
                startActivityForResult(new Intent(this, AddressActivity.class), 4);
                break;
            case R.id.order_submit:
                // Submitting only opens the pay-type dialog; the order is sent from its confirm
                // click.
                payTypeDialog.showDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 4) {
            // AddressActivity must return the bean under "addressBean"; a picked address replaces
            // any default.
            addressBean = (AddressBean) data.getSerializableExtra("addressBean");
            showAddress(addressBean);
        }
    }

    @Override
    public void doResult(String result, int code) {
        dismissProgressDialog();

        try {

            JSONObject jsonObject = new JSONObject(result);


            // Status "0" means success; any other status shows "msg", or "result" when "msg" is
            // null.
            if (jsonObject.getString("status").equals("0")) {

                if (code == 10001) {//获取默认地址
                    if (jsonObject.isNull("result")) {
                    } else {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // Shows the first entry whose isMain is "0"; with no default, no address
                        // is set.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // The "address" field is itself JSON text parsed into the bean, while
                            // id and isMain come from the outer entry.
                            addressBean = JSON.parseObject(jsonArray.getJSONObject(i).getString("address"), AddressBean.class);
                            JSONObject temp = jsonArray.getJSONObject(i);
                            addressBean.setId(temp.getString("id"));
                            addressBean.setDefault(temp.getString("isMain").equals("0"));
                            if (addressBean.isDefault()) {
                                showAddress(addressBean);
                                break;
                            }
                            addressBean = null;
                        }
                    }

                } else if (code == 10002) {

                    showToast("订单创建成功");
                    startActivity(new Intent(this,AllOrderActvity.class));
                    finish();

                    // Subscribers taking String events receive "addorder" once the order is
                    // created.
                    EventBus.getDefault().post("addorder");

                }
            } else {

                if (jsonObject.isNull("msg")) {
                    showToast(jsonObject.getString("result"));
                } else {
                    showToast(jsonObject.getString("msg"));
                }

            }

        } catch (Exception e) {
            // Any parse failure, including a missing "status", ends here with a generic toast.
            e.printStackTrace();
            showToast("连接服务器失败了");
        }


    }


    @Override
    public void onErr(String result) {
        dismissProgressDialog();
        showToast("网络不给力啊");
    }
}
