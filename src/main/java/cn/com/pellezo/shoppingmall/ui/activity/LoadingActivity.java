/*
 * Signs the user in with a phone number and an SMS code. The countdown button validates the number
 * and requests a code (10001), and a successful reply starts a 59-second countdown. The login
 * button validates both fields and sends them (10002). On success the returned user is stored in
 * Constants and persisted, an EventBus "loading" string is posted and the screen closes.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.CountDownTextView;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;
import cn.com.pellezo.shoppingmall.util.Constants;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import com.alibaba.fastjson.JSON;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class LoadingActivity extends BaseActivity implements RequestCallbackListener{
    @BindView(R.id.loading_btn)
    CountDownTextView countView;
    @BindView(R.id.loading_phone)
    EditText phone;
    @BindView(R.id.loading_code)
    EditText code;
    HttpModel httpModel;

    /**
     * The API 16 requirement comes from the View.setBackground calls in loadView and doResult.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        ButterKnife.bind(this);
        hideStatueBar(1);
        loadView();
    }

    /**
     * Nothing is fetched when the screen opens, because both requests start from clicks; onCreate
     * never calls this.
     */
    @Override
    protected void loadData() {

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    protected void loadView() {
        // Created here, before any click handler can use it.
        httpModel = new HttpModel(this);
        // When checkLastCountTimestamp returns true, the button opens with rectangle_bagg, the
        // same background that doResult sets when a countdown starts.
        if (countView.checkLastCountTimestamp()) {
            countView.setBackground(getResources().getDrawable(R.drawable.rectangle_bagg));
        }

        countView
                .setNormalText("获取验证码")
                .setCountDownText("重新获取(", ")")
                .setCloseKeepCountDown(true)
                .setCountDownClickable(false)
                .setShowFormatTime(true)
                .setOnCountDownFinishListener(new CountDownTextView.OnCountDownFinishListener() {
                    @Override
                    public void onFinish() {
                        // Swaps to rectangle_bagred when the countdown ends, replacing the
                        // rectangle_bagg set when it started.
                        countView.setBackground(getResources().getDrawable(R.drawable.rectangle_bagred));
                    }
                })
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number is checked only for being empty and for having fewer than 11
                        // characters; a 10-character entry is rejected, while 12 or more
                        // characters pass.
                        if (phone.getText().toString().equals("")) {
                            showToast("请输入手机号");
                            return;
                        }
                        if (phone.getText().toString().length() < 11) {
                            showToast("请输入正确的手机号");
                            return;
                        }
                        // The dialog is dismissed in doResult or onErr.
                        showProgressDialog("请稍后");
                        httpModel.getSMS(phone.getText().toString(), 10001);
                    }
                });
    }

    @OnClick({R.id.loading_load, R.id.loading_code})
    public void onClick(View v) {
        // loading_code is also bound, but only loading_load has a case, so taps on the code field
        // do nothing here.
        switch (v.getId()) {
            case R.id.loading_load:
                if (phone.getText().toString().equals("")) {
                    showToast("请输入手机号");
                    return;
                }
                if (phone.getText().toString().length() < 11) {
                    showToast("请输入正确的手机号");
                    return;
                }
                if (code.getText().toString().equals("")) {
                    showToast("请输入验证码");
                    return;
                }
                showProgressDialog("请稍后");
                // The code is sent as typed; any non-empty value passes the check above.
                httpModel.register(phone.getText().toString(), code.getText().toString(), 10002);
                break;
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void doResult(final String result, final int requestCode) {
        dismissProgressDialog();
        try {
            JSONObject mJson = new JSONObject(result);
            if (mJson.getString("status").equals("0")) {
                if (requestCode == 10001) {
                    // The countdown starts only after the server accepts the SMS request, so a
                    // failed send leaves the button usable at once.
                    countView.startCountDown(59);
                    countView.setBackgroundResource(R.drawable.rectangle_bagg);
                    countView.setBackground(getResources().getDrawable(R.drawable.rectangle_bagg));
                } else if (requestCode == 10002) {
                    // The result object becomes the shared user; a null header URL is replaced
                    // with an empty string before the user is persisted.
                    Constants.user = JSON.parseObject(mJson.getString("result"), User.class);
                    if (Constants.user.getHeaderUrl() == null) {
                        Constants.user.setHeaderUrl("");
                    }
                    showToast("登录成功");
                    Constants.setUser(getApplicationContext(), Constants.user);
                    // Subscribers elsewhere learn of the login before this screen closes.
                    EventBus.getDefault().post("loading");
                    finish();
                }
            } else {
                // A failure status shows msg, or result when msg is null or absent.
                if (mJson.isNull("msg")) {
                    showToast(mJson.getString("result"));
                } else {
                    showToast(mJson.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String result) {
        // Network failures close the dialog so the form can be used again.
        dismissProgressDialog();
        showToast("网络不给力啊");
    }
}
