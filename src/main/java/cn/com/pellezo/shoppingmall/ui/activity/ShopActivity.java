/*
 * Shows a merchant's shop page: a header filled from a merchant-information request, and two
 * tabbed goods lists under one pull-to-refresh layout. onCreate binds the views. loadView then
 * reads the shop id from the intent and builds the tabs, the pager and the refresh handlers.
 * loadData sends the request, and its reply arrives in doResult or onErr. The shop id is reused by
 * the fragments, the request and both web links, so loadView must run before loadData and before
 * any click. Listeners on each side keep the tab bar and the pager in step.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.imageselect.util.http.RequestCallbackListener;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.adapter.ViewpagerAdapter;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;
import cn.com.pellezo.shoppingmall.ui.base.BaseFragment;
import cn.com.pellezo.shoppingmall.ui.fragment.ShopGoodsFragment;
import cn.com.pellezo.shoppingmall.util.Constants;
import cn.com.pellezo.shoppingmall.util.http.HttpModel;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ShopActivity extends BaseActivity implements RequestCallbackListener{

    @BindView(R.id.shop_back)
    ImageView back;
    @BindView(R.id.shop_icon)
    ImageView icon;
    @BindView(R.id.tv_title_name)
    TextView title;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.commonTabLayout)
    CommonTabLayout commonTabLayout;
    /**
     * Scratch holder that addTabEntities reuses for each entry it builds; only the list keeps the
     * entries.
     */
    CustomTabEntity customTabEntity;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.merchantName)
    TextView merchantName;
    @BindView(R.id.merchantType)
    TextView merchantType;

    /**
     * Tab entries and fragments are matched by index: entry 0 goes with fragment 0, and entry 1
     * with fragment 1.
     */
    List<CustomTabEntity> customTabEntities = new ArrayList<>();
    List<BaseFragment> baseFragments = new ArrayList<>();
    private ViewpagerAdapter adapter;

    /**
     * Created with this activity as the RequestCallbackListener, so replies to its requests come
     * back through doResult and onErr.
     */
    HttpModel httpModel = new HttpModel(this);

    /**
     * Holds the logo URL after doResult has turned it into an absolute URL.
     */
    private String iconUrl;
    private String shopid;
    private String backUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        hideStatueBar(1);
        // Binding must happen before loadView, which uses the bound views right away.
        ButterKnife.bind(this);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        // getStringExtra returns null when the extra is absent, and that null is then passed on
        // into the fragment arguments, the request and the web links.
        shopid = getIntent().getStringExtra("shopid");
        getStatusBarHeight(findViewById(R.id.toplinear));
        // Placeholder title, shown until doResult replaces it with the merchant name.
        title.setText("示例商户");
        addTabEntities();
        // Two fragments, type "0" and "1", one per tab entry added in addTabEntities. Changing one
        // count without the other leaves a tab or page with no partner.
        for (int i = 0; i < 2; i++) {
            ShopGoodsFragment fragment = new ShopGoodsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", i + "");
            bundle.putString("shopid",shopid);
            fragment.setArguments(bundle);
            baseFragments.add(fragment);
        }
        adapter = new ViewpagerAdapter(getSupportFragmentManager(), baseFragments);
        viewPager.setAdapter(adapter);

        // The cast works because customTabEntities was created as an ArrayList.
        commonTabLayout.setTabData((ArrayList<CustomTabEntity>) customTabEntities);
        commonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Moves the pager when a tab is picked; the page listener below does the reverse,
                // so either control can drive the other.
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab bar in step when the user swipes between pages.
                commonTabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        viewPager.setCurrentItem(0);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Closes the refresh indicator after 2000 ms, then notifies every fragment. The
                // cast to ShopGoodsFragment holds because loadView fills the list only with that
                // type.
                refreshLayout.finishRefresh(2000);
                for (int i = 0; i < baseFragments.size(); i++) {
                    ((ShopGoodsFragment)baseFragments.get(i)).finishRefresh(ShopActivity.this.refreshLayout);
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Works like refresh: ends the load-more indicator after 2000 ms and hands the
                // field layout to each fragment.
                refreshLayout.finishLoadMore(2000);
                for (int i = 0; i < baseFragments.size(); i++) {
                    ((ShopGoodsFragment)baseFragments.get(i)).finishLoadMore(ShopActivity.this.refreshLayout);
                }
            }
        });
    }


    @Override
    protected void loadData() {
        // Request code 10001 is the only code doResult parses for merchant details; replies with
        // any other code are ignored there.
        httpModel.getMerchantinformation(shopid,"1",10001);
    }

    /**
     * Builds the two tab entries in order, home first and then all goods, each using the same icon
     * for its selected and unselected states.
     */
    private void addTabEntities() {
        customTabEntity = new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "店铺首页";
            }

            @Override
            public int getTabSelectedIcon() {
                return R.drawable.shop_home;
            }

            @Override
            public int getTabUnselectedIcon() {
                return R.drawable.shop_home;
            }
        };
        customTabEntities.add(customTabEntity);
        customTabEntity = new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return "全部宝贝";
            }

            @Override
            public int getTabSelectedIcon() {
                return R.drawable.shop_all;
            }

            @Override
            public int getTabUnselectedIcon() {
                return R.drawable.shop_all;
            }
        };
        customTabEntities.add(customTabEntity);
    }

    @OnClick({R.id.shop_shoplinear, R.id.shop_welinear})
    public void onClick(View view) {
        // Both buttons open ShopWebActivity; only the type extra and the URL built from shopid
        // differ.
        Intent intent = new Intent(this,ShopWebActivity.class);
        switch (view.getId()) {
            case R.id.shop_shoplinear:
                intent.putExtra("type","shop");
                // Here shopid goes into the merchantId query parameter, while the other case
                // appends it after the question mark on its own.
                intent.putExtra("url","http://mall.example/mall/?merchantId="+shopid+"#/");
                break;
            case R.id.shop_welinear:
                intent.putExtra("type","we");
                intent.putExtra("url","http://mall.example/mall/#/mine?"+shopid);
                break;
        }
        startActivity(intent);
    }


    @Override
    public void doResult(String result, int returnCode) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("status").equals("0")) {
                if (returnCode == 10001) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                    // bannerLogo is optional: when it is null, the back image is left as it is.
                    if (!jsonObject1.isNull("bannerLogo")) {
                        backUrl = jsonObject1.getString("bannerLogo");
                        if (!backUrl.startsWith("http://") && !backUrl.startsWith("https://")) {
                            backUrl = Constants.IMAGEURL + backUrl;
                        }
                        showImage(back, backUrl);
                    }

                    // Unlike bannerLogo, the merchant object and its logoUrl, merchantName and
                    // majorBusiness fields are required; if one is missing, a JSONException goes
                    // to the catch below.
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("merchant");
                    iconUrl = jsonObject2.getString("logoUrl");
                    if (!iconUrl.startsWith("http://") && !iconUrl.startsWith("https://")) {
                        iconUrl = Constants.IMAGEURL + iconUrl;
                    }
                    showImage(icon, iconUrl);
                    // The merchant name replaces the placeholder title and also fills the header
                    // name field.
                    title.setText(jsonObject2.getString("merchantName"));

                    merchantName.setText(jsonObject2.getString("merchantName"));
                    merchantType.setText(jsonObject2.getString("majorBusiness"));
                }
            }
            else {
                if (jsonObject.isNull("msg")) {
                    showToast(jsonObject.getString("result"));
                }
                else {
                    showToast(jsonObject.getString("msg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("连接服务器失败了");
        }
    }

    @Override
    public void onErr(String msg) {
        // A transport failure shows a fixed toast; the request is not sent again.
        showToast("网络不给力啊");
    }

}
