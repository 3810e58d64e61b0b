/*
 * Edits the signed-in user's profile. loadData copies Constants.user into the views and headUrl.
 * Picking an image starts an upload, and the path it returns replaces headUrl. Saving sends the
 * trimmed name together with headUrl. Both replies come back through doResult and are told apart
 * by their request codes. A good save stores the user through Constants.setUser and posts an
 * event, so the avatar is stored only by a save and not by the upload alone.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.imageselect.picture.PictureSelector;
import cn.com.imageselect.picture.entity.LocalMedia;
import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.RoundImageView;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.adapter.GoodsGridAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;
import cn.com.pellezo.shoppingmall.util.Constants;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * The user's details: avatar, name and phone. A picked avatar is uploaded at once (request
 * 10001); the title bar's save button sends name and avatar (request 10002).
 */
public class MyDetailsActivity extends BaseActivity implements RequestCallbackListener {
    @BindView(R.id.my_head)
    RoundImageView head;
    @BindView(R.id.my_name)
    EditText name;
    @BindView(R.id.my_signout)
    LinearLayout loging;
    @BindView(R.id.tv_title_edit)
    TextView titleEdit;
    @BindView(R.id.my_account)
    TextView account;
    HttpModel httpModel = new HttpModel(this);
    /**
     * Handed to the picker and then replaced by what it returns; only its first item is ever
     * uploaded.
     */
    private List<LocalMedia> localMedias = new ArrayList<>();
    /** The avatar as the server knows it (a path below IMAGEURL or a full URL). */
    private String headUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mydetails);
        ButterKnife.bind(this);
        hideStatueBar(0);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        ((TextView) findViewById(R.id.tv_title_name)).setText("个人资料");
        titleEdit.setText("保存");
        titleEdit.setVisibility(View.VISIBLE);
    }

    @Override
    protected void loadData() {
        User user = Constants.user;
        // With no signed-in user, the fields are left as the layout has them and headUrl stays
        // empty.
        if (user == null) {
            return;
        }
        // Null becomes "" so that showHead's equals check never meets null.
        headUrl = user.getHeaderUrl() == null ? "" : user.getHeaderUrl();
        showHead();
        name.setText(user.getUserName());
        account.setText(user.getUserPhone());
    }

    private void showHead() {
        if (headUrl.equals("")) {
            head.setImageResource(R.drawable.allbg);
        } else {
            // A non-empty value goes through GoodsGridAdapter.imgUrl before showImage loads it.
            showImage(head, GoodsGridAdapter.imgUrl(headUrl));
        }
    }

    @OnClick({R.id.my_head, R.id.my_signout, R.id.tv_title_edit, R.id.my_edit, R.id.my_address_edit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_head:
                new ImageSelectUtil(this).selectImage(1, localMedias);
                break;
            case R.id.tv_title_edit:
                // Spaces at either end are dropped, so a name made only of spaces counts as empty
                // and nothing is sent.
                String userName = name.getText().toString().trim();
                if (userName.equals("")) {
                    showToast("请输入昵称");
                    return;
                }
                showProgressDialog("请稍后");
                // Sends headUrl as it stands: the path from the last finished upload, or the
                // stored avatar if nothing was uploaded.
                httpModel.userInformation(userName, headUrl, 10002);
                break;
            case R.id.my_edit:
                name.requestFocus();
                name.setSelection(name.getText().length());
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .showSoftInput(name, InputMethodManager.SHOW_IMPLICIT);
                break;
            case R.id.my_address_edit:
                startActivity(new Intent(this, AddressActivity.class));
                break;
            case R.id.my_signout:
                // OtherFragment empties and stores the user on "signout".
                EventBus.getDefault().post("signout");
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 188) {
            // The returned list replaces the old one; an empty pick ends here with no dialog and
            // no upload.
            localMedias = PictureSelector.obtainMultipleResult(data);
            if (localMedias.isEmpty()) {
                return;
            }
            LocalMedia media = localMedias.get(0);
            showProgressDialog("正在上传头像");
            // Uploads the compressed file when the picker made one, and otherwise the original
            // path.
            httpModel.imgFile(media.isCompressed() ? media.getCompressPath() : media.getPath(), 10001);
        }
    }

    @Override
    public void doResult(String result, int code) {
        // Closed first, so the dialog goes away on every reply, including failures and parse
        // errors.
        dismissProgressDialog();
        try {
            JSONObject json = new JSONObject(result);
            // Any status other than "0" is a failure: the toast shows msg, or shows result when
            // msg is missing or JSON null.
            if (!json.getString("status").equals("0")) {
                showToast(json.isNull("msg") ? json.getString("result") : json.getString("msg"));
                return;
            }
            if (code == 10001) {
                // Only the local headUrl changes; the user record is not stored until a save
                // succeeds.
                headUrl = json.getString("uploadPath");
                showHead();
            } else if (code == 10002) {
                // The reply carries the updated user; without one the local copy is updated.
                JSONObject reply = json.optJSONObject("result");
                User user;
                if (reply != null) {
                    user = JSON.parseObject(reply.toString(), User.class);
                    // A null avatar in the reply is turned into "" to match what loadData expects.
                    if (user.getHeaderUrl() == null) {
                        user.setHeaderUrl("");
                    }
                } else {
                    user = Constants.user;
                    user.setUserName(name.getText().toString().trim());
                    user.setHeaderUrl(headUrl);
                }
                // Replaces the user held in Constants, then posts the "loading" event for its
                // subscribers.
                Constants.setUser(getApplicationContext(), user);
                EventBus.getDefault().post("loading");
                showToast("保存成功");
            }
        } catch (Exception e) {
            // A missing key or a malformed reply lands here and shows the connection-failure toast
            // instead of crashing.
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String msg) {
        // On a network failure the dialog is closed and a generic toast is shown; headUrl and the
        // fields keep their values.
        dismissProgressDialog();
        showToast("网络不给力啊");
    }
}
