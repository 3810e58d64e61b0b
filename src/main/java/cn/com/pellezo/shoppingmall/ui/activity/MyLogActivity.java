/*
 * Shows the current user's own posts as a paged list with pull-to-refresh and load-more. loadData
 * requests page currentPage, and doResult parses the JSON reply. It appends items to circleBeans,
 * which the adapter displays. A full page of 10 advances currentPage, while a shorter page, or a
 * reply with no list, clears isLoad and stops further load-more requests. Refresh resets the list,
 * adapter, page and isLoad before loading page 1 again.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.CircleBean;
import cn.com.pellezo.shoppingmall.ui.adapter.CircleAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;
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
import org.json.JSONObject;

public class MyLogActivity extends BaseActivity implements RequestCallbackListener {
    /**
     * Shared with the current adapter: doResult appends to this list, so refresh must replace the
     * list and the adapter together.
     */
    List<CircleBean> circleBeans;
    @BindView(R.id.circle_list)
    ListView listView;

    @BindView(R.id.tv_title_name)
    TextView title;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    CircleAdapter adapter;
    /**
     * One-based page number; it moves on only after a full page arrives, so a failed request
     * retries the same page.
     */
    private int currentPage = 1;
    HttpModel httpModel = new HttpModel(this);
    /**
     * Stays true while more pages may exist; doResult clears it on a short page or a missing list,
     * and only refresh sets it back.
     */
    boolean isLoad = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylog);
        ButterKnife.bind(this);
        hideStatueBar(0);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        title.setText("我的晒单");
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The 20000 ms delay is a fallback close; doResult or onErr normally end the
                // refresh sooner.
                refreshLayout.finishRefresh(20000);
                isLoad = true;
                // A fresh list and adapter clear the old rows at once, before page 1 comes back.
                circleBeans = new ArrayList<>();
                adapter = new CircleAdapter(circleBeans, MyLogActivity.this);
                listView.setAdapter(adapter);
                currentPage = 1;
                loadData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (isLoad) {
                    refreshLayout.finishLoadMore(20000);
                    loadData();
                } else {
                    // With no more pages, the load-more is closed as failed and no request is
                    // sent.
                    refreshLayout.finishLoadMore(false);
                }
            }
        });
        circleBeans = new ArrayList<>();
        adapter = new CircleAdapter(circleBeans, this);
        listView.setAdapter(adapter);
    }


    @Override
    protected void loadData() {
        // The page goes as a string, and 10001 is the request code; doResult does not check it.
        httpModel.getInformationListbyuserid(currentPage + "", 10001);
    }

    @Override
    public void doResult(String result, int requestCode) {
        // Both indicators are closed whichever one started the request, since the reply does not
        // say which did.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(true);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String status = jsonObject.getString("status");
            if (status.equals("0")) {
                JSONObject res = jsonObject.getJSONObject("result");
                // An absent or null list is read as the end of the data.
                if (!res.isNull("list")) {
                    JSONArray array = res.getJSONArray("list");
                    for (int i = 0; i < array.length(); i++) {
                        CircleBean bean = JSON.parseObject(array.getString(i), CircleBean.class);
                        // Every item takes the avatar and name of the user in Constants.user,
                        // since the list holds that user's own posts.
                        bean.setHeaderUrl(Constants.user.getHeaderUrl());
                        bean.setUserName(Constants.user.getUserName());
                        if (bean.getBrowsecount() == null) {
                            bean.setBrowsecount("0");
                        }
                        if (bean.getEvluationSum() == null) {
                            bean.setEvluationSum("0");
                        }
                        if (bean.getLogoUrl() != null) {
                            // The image field is comma-separated: "a.jpg,b.jpg" becomes
                            // IMAGEURL+"a.jpg" and IMAGEURL+"b.jpg".
                            String[] imgs = bean.getLogoUrl().split(",");
                            List<String> strings = new ArrayList<>();
                            for (String s : imgs) {
                                strings.add(Constants.IMAGEURL + s);
                            }
                            bean.setImgUrl(strings);
                        }
                        if (bean.getHeaderUrl() != null && !bean.getHeaderUrl().startsWith("http://") && !bean.getHeaderUrl().startsWith("https://")) {
                            bean.setHeaderUrl(Constants.IMAGEURL + bean.getHeaderUrl());
                        }
                        circleBeans.add(bean);
                    }
                    adapter.notifyDataSetChanged();
                    // Page size is 10: 10 items move currentPage from 1 to 2, while 7 items set
                    // isLoad false and end paging.
                    if (array.length() >= 10) {
                        currentPage++;
                    } else {
                        isLoad = false;
                    }

                } else {
                    isLoad = false;
                }

            } else {
                // A non-zero status shows msg, or result when msg is absent or null.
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
    public void onErr(String error) {
        // A network failure only closes the indicators, leaving currentPage as it was for a retry.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore(true);
        showToast("网络不给力啊");
    }
}
