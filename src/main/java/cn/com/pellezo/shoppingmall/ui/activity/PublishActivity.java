/*
 * Lets a logged-in user post text with up to six pictures and, when launched with type "goods", a
 * goods card. Picked pictures come back through onActivityResult and become upload paths in
 * mDatas. On submit with pictures, the files are uploaded first (code 10001) and doResult then
 * posts the text with the returned uploadPath (code 10002); without pictures the post goes
 * straight out. A successful post broadcasts "updatepublish" over EventBus and closes the screen.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.imageselect.picture.PictureSelector;
import cn.com.imageselect.picture.entity.LocalMedia;
import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.adapter.GridViewAddImgesAdpter;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;
import cn.com.pellezo.shoppingmall.util.Constants;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布
 *
 */

public class PublishActivity extends BaseActivity implements RequestCallbackListener {

    @BindView(R.id.tv_title_name)
    TextView title;

    @BindView(R.id.publish_gridview)
    GridView gridView;
    @BindView(R.id.publish_context)
    EditText editText;

    @BindView(R.id.publish_goodsLinear)
    LinearLayout goodsLinear;
    @BindView(R.id.publish_goodsimg)
    ImageView goodsImg;
    @BindView(R.id.publish_goodsname)
    TextView goodsName;
    @BindView(R.id.publish_goodsmoney)
    TextView goodsMoney;
    @BindView(R.id.publish_submit)
    Button submit;


    /**
     * The picker it opens answers in onActivityResult, which accepts only request code 188.
     */
    ImageSelectUtil imageSelectUtil = new ImageSelectUtil(this);
    /**
     * Upload paths for the chosen pictures; a non-empty list selects the upload-first path on
     * submit.
     */
    private List<String> mDatas;
    /**
     * The current selection, handed to both the picker and the grid adapter.
     */
    private List<LocalMedia> localMedias = new ArrayList<>();
    private GridViewAddImgesAdpter adpter;


    HttpModel httpModel = new HttpModel(this);

    private String type;
    private String id;
    private String imgurl;
    private String name;
    private String money;

    /**
     * Goods card fields, filled only when type is "goods" and sent under "goods" in the post.
     */
    JSONObject contentObject = new JSONObject();

    /**
     * Body for posts without pictures; as a field it keeps its keys between submits, and they are
     * overwritten each time.
     */
    JSONObject object = new JSONObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        hideStatueBar(0);
        ButterKnife.bind(this);
        loadView();
        loadData();
    }


    @Override
    protected void loadView() {
        title.setText("发表");
        getStatusBarHeight(findViewById(R.id.toplinear));
        mDatas = new ArrayList<>();

        // The "type" extra must be present; any value other than "goods" hides the goods card.
        type = getIntent().getStringExtra("type");
        if (type.equals("goods")) {
            id = getIntent().getStringExtra("id");
            imgurl = getIntent().getStringExtra("imgurl");
            money = getIntent().getStringExtra("money");
            name = getIntent().getStringExtra("name");

            showImage(goodsImg, imgurl);
            goodsName.setText(name);
            goodsMoney.setText(money);

            try {
                contentObject.put("imgurl", imgurl);
                contentObject.put("money", money);
                contentObject.put("name", name);
                contentObject.put("id", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            goodsLinear.setVisibility(View.GONE);
        }


    }

    @Override
    protected void loadData() {


        // Starts with empty lists; onActivityResult swaps in a new adapter after each pick.
        adpter = new GridViewAddImgesAdpter(mDatas, localMedias, this);
        gridView.setAdapter(adpter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //打开图片选择，最多6张
                imageSelectUtil.selectImage(6, localMedias);
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 188) {
            // The new result replaces the whole earlier selection.
            localMedias = PictureSelector.obtainMultipleResult(data);

            if(localMedias==null){
                return;
            }

            //压缩过的取压缩路径，否则取原图路径
            mDatas = new ArrayList<>();
            for (LocalMedia media : localMedias) {
                if (media.isCompressed()) {
                    mDatas.add(media.getCompressPath());
                } else {
                    mDatas.add(media.getPath());
                }
            }

            // A new adapter is needed because mDatas now points to a new list that the old adapter
            // never saw.
            adpter = new GridViewAddImgesAdpter(mDatas, localMedias, this);
            gridView.setAdapter(adpter);
        }
    }


    @OnClick({R.id.publish_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.publish_submit:
                // Users who are not logged in are sent to LoadingActivity instead of posting.
                if (isLoging()) {
                    if (editText.getText().toString().equals("")) {
                        showToast("请输入发帖内容");
                        return;
                    }
                    if (mDatas.size() > 0) {  //有图片
                        List<File> files = new ArrayList<>();
                        for (String path : mDatas) {
                            files.add(new File(path));
                        }

                        showProgressDialog("正在上传图片");
                        // Completion arrives in doResult under code 10001, which then sends the
                        // post itself.
                        httpModel.imgFile(files, 10001);

                    } else {   //没图片
                        showProgressDialog("正在发布");
                        try {
                            object.put("content", editText.getText().toString());
                            if (type.equals("goods")) {
                                object.put("goods", contentObject);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // A null upload path marks a post without pictures.
                        httpModel.setComment(object.toString(), null, 10002);
                    }
                } else {
                    startActivity(new Intent(this, LoadingActivity.class));
                }

                break;
        }
    }

    @Override
    public void doResult(String result, int code) {
        dismissProgressDialog();
        try {

            JSONObject jsonObject = new JSONObject(result);


            if (jsonObject.getString("status").equals("0")) {

                // The upload response's "uploadPath" becomes the picture reference for the post;
                // this local object hides the field of the same name.
                if (code == 10001) {//uploadPath

                    showProgressDialog("正在发布");
                    JSONObject object = new JSONObject();
                    try {
                        object.put("content", editText.getText().toString());
                        if (type.equals("goods")) {
                            object.put("goods", contentObject);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    httpModel.setComment(object.toString(), jsonObject.getString("uploadPath"), 10002);



                } else if (code == 10002) {
                    // Subscribers receive "updatepublish" just before the screen closes.
                    showProgressDialog("发布成功");
                    //通知刷新并关闭页面
                    EventBus.getDefault().post("updatepublish");

                    finish();


                }
            } else {

                // Status other than "0" shows the server's "msg", or "result" when "msg" is null.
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
    public void onErr(String result) {
        dismissProgressDialog();
        showToast("网络不给力啊");
    }


    /**
     * 判断登陆没
     */
    private boolean isLoging() {
        // Counts as logged in only when a user exists and its id is not empty.
        if (Constants.user != null && !Constants.user.getId().equals("")) {
            return true;
        } else {
            return false;
        }

    }
}
