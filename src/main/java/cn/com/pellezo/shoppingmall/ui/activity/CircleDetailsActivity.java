/*
 * Shows one circle post passed in the launching Intent, with its author, text, images and an
 * optional linked product, and pages through its comments from the server. loadView fills the
 * header from the CircleBean and sets up the refresh listeners and the comment adapter. loadData
 * asks HttpModel for one page, and the reply comes back through doResult, which this class
 * receives as the RequestCallbackListener. A pull-to-refresh and a successful new comment both
 * clear the shared list, reset currentPage to 1 and reload, while load-more advances the page and
 * appends. The submit button sends a comment only for a logged-in user and otherwise opens
 * LoadingActivity.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.imageselect.ImageSelectUtil;
import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.imageselect.widget.ListViewForScrollView;
import cn.com.imageselect.widget.RoundImageView;
import cn.com.imageselect.widget.ThisGridView;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.CicrcleDetailBean;
import cn.com.pellezo.shoppingmall.bean.CircleBean;
import cn.com.pellezo.shoppingmall.ui.adapter.CircleCommentAdapter;
import cn.com.pellezo.shoppingmall.ui.adapter.ImgAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;
import cn.com.pellezo.shoppingmall.util.AndroidBug5497Workaround;
import cn.com.pellezo.shoppingmall.util.Constants;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import com.alibaba.fastjson.JSON;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：圈子详情
 */
public class CircleDetailsActivity extends BaseActivity implements RequestCallbackListener {

    @BindView(R.id.tv_title_name)
    TextView title;
    @BindView(R.id.item_circle_head)
    RoundImageView head;  //头像
    @BindView(R.id.item_circle_name)
    TextView name;  //昵称
    @BindView(R.id.item_circle_grid)
    ThisGridView gridView;
    @BindView(R.id.item_circle_content)
    TextView content;  //内容
    @BindView(R.id.item_circle_people)
    TextView people;  //阅读数和评论数
    @BindView(R.id.listview)
    ListViewForScrollView listView;  //评论列表
    @BindView(R.id.edittext)
    EditText editText;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.item_circle_goodsimg)
    ImageView goodsImg; //商品图片
    @BindView(R.id.item_circle_goodsname)
    TextView goodsName; //商品名称
    @BindView(R.id.item_circle_goodsmoney)
    TextView goodsMoney; //商品金额
    @BindView(R.id.item_circle_goodsLinear)
    LinearLayout goodLinear;

    /**
     * Set only when the post content carries a "goods" object, and passed as the "id" extra to
     * GoodsActivity when the product row is tapped.
     */
    String id; //商品ID
    private CircleBean circleBean;
    HttpModel httpModel = new HttpModel(this);
    private List<CicrcleDetailBean> cicrcleDetailBeans;
    private CircleCommentAdapter adapter;

    /**
     * Page index sent to getCommentList, starting at 1; it is reset to 1 on refresh or after
     * posting, and incremented on load-more.
     */
    private int currentPage = 1;
    /**
     * Also used as the end-of-list test: a page that returns fewer than 10 items stops further
     * load-more.
     */
    private int pageSize = 10;

    /**
     * ButterKnife.bind must run before loadView touches the bound views, and loadView must set
     * circleBean and the adapter before loadData and doResult use them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circledetails);
        AndroidBug5497Workaround.assistActivity(this);
        ButterKnife.bind(this);
        hideStatueBar(0);
        loadView();
        loadData();
    }

    @Override
    public void loadView() {
        title.setText("详情");
        getStatusBarHeight(findViewById(R.id.toplinear));
        // The caller must put a CircleBean under "circleBean"; every later step here reads from
        // it.
        circleBean = (CircleBean) getIntent().getSerializableExtra("circleBean");
        ImageSelectUtil.showImg(head, circleBean.getHeaderUrl(), this);
        name.setText(circleBean.getUserName());
        // The raw text is shown first, so if the content is not JSON and parsing throws, it stays
        // visible.
        content.setText(circleBean.getContent());
        // The content may be a JSON object whose "content" replaces the raw text and whose "goods"
        // object decides whether the product row is shown.
        try {
            JSONObject jsonObject = new JSONObject(circleBean.getContent());
            content.setText(jsonObject.getString("content"));
            // isNull is true both when "goods" is missing and when it holds JSON null, so either
            // case hides the product row.
            if (jsonObject.isNull("goods")) {
                goodLinear.setVisibility(View.GONE);
            } else {
                goodLinear.setVisibility(View.VISIBLE);
                jsonObject = jsonObject.getJSONObject("goods");
                ImageSelectUtil.showImg(goodsImg,jsonObject.getString("imgurl"),this);
                goodsName.setText(jsonObject.getString("name"));
                goodsMoney.setText(jsonObject.getString("money"));
                id = jsonObject.getString("id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // For example, 25 reads and 3 comments give "25人阅读 | 3条评论".
        people.setText(circleBean.getBrowsecount() + "人阅读 | " + circleBean.getEvluationSum() + "条评论");
        if (circleBean.getImgUrl() != null) {
            gridView.setVisibility(View.VISIBLE);
            gridView.setAdapter(new ImgAdapter(circleBean.getImgUrl(), this));
        } else {
            gridView.setVisibility(View.GONE);
        }
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh(2000) ends the spinner after 2 seconds; doResult also calls
                // finishRefresh when the reply arrives.
                refreshLayout.finishRefresh(2000);
                // The list is emptied before page 1 is requested, so fresh results are not
                // appended after stale comments.
                cicrcleDetailBeans.removeAll(cicrcleDetailBeans);
                adapter.notifyDataSetChanged();
                currentPage = 1;
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshLayout.finishLoadMore(2000);
                // The page advances before the request, and doResult appends that page to the
                // existing list.
                currentPage++;
                loadData();
            }
        });

        // The list and adapter exist before loadData runs in onCreate, so the first reply always
        // has a list to fill.
        cicrcleDetailBeans = new ArrayList<>();
        adapter = new CircleCommentAdapter(cicrcleDetailBeans,this);
        listView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // Page number and size are sent as strings; 10001 tags the reply so doResult parses it as
        // a comment page.
        httpModel.getCommentList(circleBean.getId(), "" + currentPage, "" + pageSize, 10001);

    }


    /**
     * Both views share this handler and are told apart by view id.
     */
    @OnClick({R.id.submit, R.id.item_circle_goodsLinear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit: //提交
                if (isLoging()) {
                    // Only an exactly empty string is rejected; text made only of spaces is still
                    // sent.
                    if (editText.getText().toString().equals("")) {
                        showToast("请输入评论");
                        return;
                    }
                    // 10002 tags the reply as a posted comment; the field is cleared and the
                    // keyboard hidden at once, without waiting for the server.
                    httpModel.setCollection(circleBean.getId(), editText.getText().toString(), 10002);
                    editText.setText("");
                    hideSoftKeyboard();
                } else {
                    startActivity(new Intent(this, LoadingActivity.class));
                }
                break;
            case R.id.item_circle_goodsLinear: //查看商品详情
                Intent intent = new Intent(this, GoodsActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
        }
    }

    /**
     * Handles both request types. A reply whose "status" is "0" counts as success; otherwise "msg"
     * is shown, or "result" when "msg" is absent or null.
     */
    @Override
    public void doResult(String result, int requestType) {
        // Called on every reply, so a refresh spinner ends even on failure or after posting.
        refreshLayout.finishRefresh();
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("0")) {
                if (requestType == 10002) {
                    showToast("评论成功");
                    // After posting, comments reload from page 1 so the new comment appears in the
                    // list.
                    cicrcleDetailBeans.removeAll(cicrcleDetailBeans);
                    adapter.notifyDataSetChanged();
                    currentPage = 1;
                    loadData();
                } else if (requestType == 10001) {
                    jsonObject = jsonObject.getJSONObject("result");
                    if (!jsonObject.isNull("list")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("list");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CicrcleDetailBean cicrcleDetailBean = JSON.parseObject(jsonArray.getString(i), CicrcleDetailBean.class);
                            if (!cicrcleDetailBean.getHeaderUrl().startsWith("http://")&&!cicrcleDetailBean.getHeaderUrl().startsWith("https://")) {
                                cicrcleDetailBean.setHeaderUrl(Constants.IMAGEURL+cicrcleDetailBean.getHeaderUrl());
                            }
                            cicrcleDetailBeans.add(cicrcleDetailBean);
                        }
                        adapter.notifyDataSetChanged();
                        // With pageSize 10, a page of 7 comments means there are no more pages;
                        // finishLoadMore(false) marks this load as not successful.
                        if (jsonArray.length()<pageSize){
                            refreshLayout.finishLoadMore(false);
                        }
                    }else {
                        // A missing or null "list" is handled the same way as a short page.
                        refreshLayout.finishLoadMore(false);
                    }

                }
            } else {
                if (jsonObject.isNull("msg")) {
                    showToast(jsonObject.getString("result"));
                } else {
                    showToast(jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            // Any parse failure, such as malformed JSON or a missing "status" key, ends here with
            // a generic connection error.
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String err) {
        showToast("网络不给力啊");
    }

    /**
     * @return boolean 判断是否登录
     */
    private boolean isLoging() {
        // Logged in means a user object exists and its id is not empty.
        return Constants.user != null && !Constants.user.getId().equals("");
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftKeyboard() {
        // Uses the focused view's window token; if no view has focus, nothing is hidden.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
