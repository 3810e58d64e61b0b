/*
 * Screen for creating or editing one delivery address, submitted to the server through HttpModel.
 * onCreate binds the views, then loadView fills the fields from an optional "addressBean" intent
 * extra, then loadData builds a province/city/area picker from Constants.provinceList that opens
 * on the saved values. loadData needs that order because it reads addressBean, which loadView
 * guarantees is non-null. The picker's callbacks swap the city and area lists and write the final
 * choice into addressBean. On submit, the text fields and the bean's region are sent as one JSON
 * string. A reply with status "0" returns RESULT_OK and closes the screen.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.CustomAreaPicker;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.AddressBean;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;
import cn.com.pellezo.shoppingmall.util.Constants;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity implements RequestCallbackListener {

    @BindView(R.id.people_name)
    EditText name;
    @BindView(R.id.people_phone)
    EditText phone;
    @BindView(R.id.people_address)
    EditText address;
    @BindView(R.id.people_city)
    TextView city;
    /**
     * Built in loadData, which onCreate runs before any click can reach onClick.
     */
    CustomAreaPicker picker;
    private List<String> provinces;
    private List<String> citys;
    private List<String> areas;
    /**
     * Positions the picker opens on; they stay 0 (the first entry) when nothing saved matches.
     */
    private int provincesIndex = 0;
    private int citysIndext = 0;
    private int areasIndex = 0;
    /**
     * Non-null after loadView; its province, city and area are what gets submitted, and the
     * picker's all callback overwrites them.
     */
    private AddressBean addressBean;
    HttpModel httpModel = new HttpModel(this);
    /**
     * Sent as the third argument of setAddress; loadView sets it to "1" when the caller passed a
     * listsize above 0 or the edited address is not the default, otherwise it stays "0".
     */
    private String isMan = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addaddress);
        hideStatueBar(0);
        ButterKnife.bind(this);
        loadView();
        loadData();
    }

    @OnClick({R.id.add_setup, R.id.people_city})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.people_city:
                picker.show();
                break;
            case R.id.add_setup:
                // Fields are checked in screen order on trimmed text, so whitespace-only input
                // counts as empty; the first failure shows its toast and stops the submit.
                if (name.getText().toString().trim().equals("")) {
                    showToast("请输入收货人姓名");
                    return;
                }
                if (phone.getText().toString().trim().equals("")) {
                    showToast("请输入收货人电话");
                    return;
                }
                // This text is set only by the prefill in loadView or by the picker's all
                // callback, so it is empty until a region has been chosen.
                if (city.getText().toString().trim().equals("")) {
                    showToast("请选择省市区");
                    return;
                }
                if (address.getText().toString().trim().equals("")) {
                    showToast("请输入详细地址");
                    return;
                }
                // Region values come from addressBean, not from the city label, so the picker's
                // last choice is what gets sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("name", name.getText().toString().trim());
                    jsonObject.put("phone", phone.getText().toString().trim());
                    jsonObject.put("address", address.getText().toString().trim());
                    jsonObject.put("province", addressBean.getProvince());
                    jsonObject.put("city", addressBean.getCity());
                    jsonObject.put("area", addressBean.getArea());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Request code 10001 is the one doResult checks before closing the screen.
                httpModel.setAddress(addressBean.getId(), jsonObject.toString(), isMan, 10001);
                showProgressDialog("请稍后");
                break;
        }
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        addressBean = (AddressBean) getIntent().getSerializableExtra("addressBean");
        // AddressActivity passes its current list size here, so a screen opened while addresses
        // already exist sends "1".
        if (getIntent().getIntExtra("listsize", 0) > 0) {
            isMan = "1";
        }
        if (addressBean == null) {
            addressBean = new AddressBean();
        } else {
            name.setText(addressBean.getName());
            phone.setText(addressBean.getPhone());
            city.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getArea());
            address.setText(addressBean.getAddress());
            if (!addressBean.isDefault()){
                isMan = "1";
            }
        }

    }

    @Override
    protected void loadData() {
        provinces = new ArrayList<>();
        for (int i = 0; i < Constants.provinceList.size(); i++) {
            provinces.add(Constants.provinceList.get(i).getName());
            // No break, so if several names match, the last one wins; a null or unknown province
            // leaves index 0.
            if (addressBean.getProvince() != null && addressBean.getProvince().equals(Constants.provinceList.get(i).getName())) {
                provincesIndex = i;
            }
        }
        // City and area lists start from the saved province and city so the picker opens on them;
        // a saved city that the province doesn't list opens on its first city.
        citys = Constants.provinceList.get(provincesIndex).getCitys();
        if (addressBean.getCity() != null) {
            // indexOf gives -1 for a missing city, and Math.max turns that into 0; for example, a
            // city absent from the list opens on the first city.
            citysIndext = Math.max(0, citys.indexOf(addressBean.getCity()));
        }
        areas = Constants.provinceList.get(provincesIndex).getCity().get(citysIndext).getArea();
        if (addressBean.getArea() != null) {
            areasIndex = areas.indexOf(addressBean.getArea());
        }
        // The callbacks keep the picker's lists in step: a province change reloads both cities and
        // areas, a city change reloads only areas, and the final choice goes into addressBean and
        // the label.
        picker = new CustomAreaPicker(AddAddressActivity.this, provinces, citys, areas, new CustomAreaPicker.ResultHandler() {
            @Override
            public void onSelect(int index) {
                citys = Constants.provinceList.get(index).getCitys();
                picker.setCity(citys);
                // After a province change, areas are taken from that province's first city (index
                // 0), matching a city list that starts over.
                areas = Constants.provinceList.get(index).getCity().get(0).getArea();
                picker.setArea(areas);
            }

            @Override
            public void city(int provinceIndex, int cityIndex) {
                areas = Constants.provinceList.get(provinceIndex).getCity().get(cityIndex).getArea();
                picker.setArea(areas);
            }

            @Override
            public void all(String province, String city2, String area) {
                // Storing the choice here is what makes the submit send the new region rather than
                // the prefilled one.
                addressBean.setProvince(province);
                addressBean.setCity(city2);
                addressBean.setArea(area);
                city.setText(province + city2 + area);
            }

        });
        // Selections are applied after construction so the wheels open on the saved province, city
        // and area.
        picker.setSelected(provincesIndex);
        picker.setCitySelected(citysIndext);
        picker.setAreaSelected(areasIndex);
    }

    @Override
    public void doResult(String res, int WHAT) {
        // The dialog is dismissed first so that every path below, including parse failures, clears
        // it.
        dismissProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(res);
            if (jsonObject.getString("status").equals("0")) {
                // Only the submit reply (10001) closes the screen; RESULT_OK lets the caller
                // reload its list.
                if (WHAT == 10001) {
                    setResult(RESULT_OK, new Intent());
                    finish();
                }
            } else if (jsonObject.isNull("msg")) {
                showToast(jsonObject.getString("result"));
            } else {
                showToast(jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            // Any failure, such as a body that is not JSON or a missing "status", ends here with a
            // generic connection toast.
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String err) {
        // A transport failure also clears the dialog, so the user can retry.
        dismissProgressDialog();
        showToast("网络不给力啊");
    }

}
