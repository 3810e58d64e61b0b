/*
 * Shows the user's orders in five tabs, each an AllOrderFragment given its tab position as a
 * "type" argument. An int "type" intent extra (default 0) picks the tab that opens first. All the
 * setup happens in loadView, and loadData does nothing.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;
import cn.com.pellezo.shoppingmall.ui.fragment.AllOrderFragment;

import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class AllOrderActvity extends BaseActivity {
    @BindView(R.id.tv_title_name)
    TextView title;
    @BindView(R.id.slidingTabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    /**
     * The order of these titles defines the "type" each tab's fragment receives: "全部" is "0", and
     * "售后/退款" is "4".
     */
    private String[] mTitles = {"全部", "待发货", "待收货", "待评价", "售后/退款"};
    ArrayList<Fragment> baseFragments = new ArrayList<>();

    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allorder);
        hideStatueBar(0);
        ButterKnife.bind(this);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        getStatusBarHeight(findViewById(R.id.toplinear));
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 0);
        title.setText("我的订单");
        for (int i = 0; i < mTitles.length; i++) {
            AllOrderFragment allOrderFragment = new AllOrderFragment();
            Bundle arguments = new Bundle();
            // The tab position is passed as a string, so the third tab's fragment receives "2".
            arguments.putString("type", i + "");
            allOrderFragment.setArguments(arguments);
            baseFragments.add(allOrderFragment);
        }
        // The titles and fragments are passed together, so both arrays must keep the same order
        // and length.
        tabLayout.setViewPager(viewPager, mTitles, this, baseFragments);
        tabLayout.setCurrentTab(type);
    }

    @Override
    protected void loadData() {

    }

}
