/*
 * Shows the user's saved goods and shops as two swipeable tabs. onCreate sets the layout and binds
 * the views, then loadView builds one fragment per tab and hands them, with mTitles, to the
 * sliding tab layout over the ViewPager. loadData is empty, so nothing is fetched here.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;
import cn.com.pellezo.shoppingmall.ui.fragment.FollowGoodsFragment;
import cn.com.pellezo.shoppingmall.ui.fragment.FollowShopFragment;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class MyFollowActivity extends BaseActivity {
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout tabLayout;

    @BindView(R.id.tv_title_name)
    TextView title;


    @BindView(R.id.viewpager)
    ViewPager viewPager;

    ArrayList<Fragment> baseFragments = new ArrayList<>();
    /**
     * Adding or reordering a tab means changing this array and the fragment list in loadView
     * together, since each title is matched to a fragment by position.
     */
    private String[] mTitles = {
            "商品", "店铺"
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfollow);
        hideStatueBar(0);
        // Binding must come before loadView, because loadView writes to title and passes tabLayout
        // and viewPager on.
        ButterKnife.bind(this);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        title.setText("我的收藏");
        baseFragments.add(new FollowGoodsFragment());
        baseFragments.add(new FollowShopFragment());
        // Tabs pair titles with baseFragments by index: goods, then shops.
        tabLayout.setViewPager(viewPager, mTitles, this, baseFragments);
    }


    @Override
    protected void loadData() {
    }


}
