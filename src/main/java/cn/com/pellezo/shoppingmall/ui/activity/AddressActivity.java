/*
 * Lists the user's delivery addresses fetched with request code 10001 and rebuilds the adapter on
 * every reply. The add button opens AddAddressActivity for a result (request code 2), passing the
 * current list size; a RESULT_OK return triggers a reload. The adapter's callbacks delete an
 * address (10002) or resend one with flag "0" (10003), and a successful reply to either reloads
 * the list. doResult routes each reply by its request code.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.AddressBean;
import cn.com.pellezo.shoppingmall.ui.adapter.AddressAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity implements RequestCallbackListener {
    @BindView(R.id.tv_title_name)
    TextView title;
    @BindView(R.id.address_list)
    ListView listView;
    /**
     * Null until the first successful 10001 reply, then replaced with a new list on each reload.
     */
    private List<AddressBean> addressBeans;
    private AddressAdapter adapter;
    HttpModel httpModel = new HttpModel(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        ButterKnife.bind(this);
        hideStatueBar(0);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        title.setText("选择收货地址");
    }

    @Override
    protected void loadData() {
        httpModel.getAddress(10001);
    }

    @OnClick(R.id.address_add)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_add:
                Intent intent = new Intent(this, AddAddressActivity.class);
                // A list that hasn't loaded yet counts as size 0, which AddAddressActivity treats
                // as having no existing addresses.
                if (addressBeans != null) {
                    intent.putExtra("listsize", addressBeans.size());
                } else {
                    intent.putExtra("listsize", 0);
                }
                startActivityForResult(intent, 2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the add screen was started with request code 2 and reported success.
        if (resultCode == RESULT_OK && requestCode == 2) {
            loadData();
        }
    }

    /**
     * Passed to each new adapter so row actions reach the server with this activity's HttpModel.
     */
    AddressAdapter.ResultHandler resultHandler = new AddressAdapter.ResultHandler() {
        @Override
        public void getAddressId(String id) {
            httpModel.deleteAddress(id, 10002);
            showProgressDialog("请稍后");
        }

        @Override
        public void update(AddressBean addressBean) {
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
            // The update is sent with flag "0" and request code 10003; its successful reply
            // triggers a reload.
            httpModel.setAddress(addressBean.getId(), jsonObject.toString(), "0", 10003);
            showProgressDialog("请稍后");
        }
    };

    @Override
    public void doResult(String res, int WHAT) {
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject.getString("status").equals("0")) {
                if (WHAT == 10001) {
                    // A fresh list and adapter are installed before the null check, so a reply
                    // without "result" shows an empty list.
                    addressBeans = new ArrayList<>();
                    adapter = new AddressAdapter(addressBeans, this);
                    adapter.setResultHandler(resultHandler);
                    listView.setAdapter(adapter);
                    if (jsonObject.isNull("result")) {
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry's "address" field is a JSON string parsed into the bean with
                        // fastjson, while id and isMain come from the outer object; for example,
                        // isMain "0" marks the address as default.
                        AddressBean addressBean = JSON.parseObject(jsonArray.getJSONObject(i).getString("address"), AddressBean.class);
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        addressBean.setId(jsonObject1.getString("id"));
                        addressBean.setDefault(jsonObject1.getString("isMain").equals("0"));
                        addressBeans.add(addressBean);
                    }
                    adapter.notifyDataSetChanged();
                }else if (WHAT == 10002||WHAT==10003){ //删除或更新成功,刷新列表
                    loadData();
                }
            } else if (jsonObject.isNull("msg")) {
                showToast(jsonObject.getString("result"));
            } else {
                showToast(jsonObject.getString("msg"));
            }
        } catch (
                Exception e)

        {
            // A parse failure or a missing key shows a generic connection toast.
            e.printStackTrace();
            showToast("连接服务器失败了");
        }

    }

    @Override
    public void onErr(String err) {
        dismissProgressDialog();
        showToast("网络不给力啊");
    }
}
