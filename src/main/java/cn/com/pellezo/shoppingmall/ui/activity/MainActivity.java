/*
 * Drives the app's main screen. loadView builds five tab entries from parallel title and icon
 * arrays, and each selection goes through showTab, which hides every other tab's fragment and
 * shows or creates the chosen one in a single transaction. Fragments are found by the tags tab0 to
 * tab4, and current records the shown index so that repeats are skipped.
 */
package cn.com.pellezo.shoppingmall.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.base.BaseActivity;
import cn.com.pellezo.shoppingmall.ui.fragment.CircleFragment;
import cn.com.pellezo.shoppingmall.ui.fragment.HomeFragment;
import cn.com.pellezo.shoppingmall.ui.fragment.IficationFragment;
import cn.com.pellezo.shoppingmall.ui.fragment.NewsFragment;
import cn.com.pellezo.shoppingmall.ui.fragment.OtherFragment;

/**
 * The launcher: a bottom tab bar over the five main fragments. Each fragment is added the first
 * time its tab is chosen and afterwards only hidden and shown, so it keeps its state.
 */
public class MainActivity extends BaseActivity {
    /**
     * Index i here must match ICONS[i], the case in newTab and the tag "tab" + i.
     */
    private static final String[] TITLES = {"首页", "分类", "圈子", "购物车", "我的"};
    /**
     * Each tab uses one icon for both its selected and unselected state.
     */
    private static final int[] ICONS = {android.R.drawable.ic_menu_view,
            android.R.drawable.ic_menu_sort_by_size, android.R.drawable.ic_menu_gallery,
            android.R.drawable.ic_menu_agenda, android.R.drawable.ic_menu_myplaces};
    private CommonTabLayout tabLayout;
    /**
     * -1 matches no tab, so the first showTab(0) from loadData is never skipped.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        hideStatueBar(0);
        loadView();
        loadData();
    }

    @Override
    protected void loadView() {
        tabLayout = (CommonTabLayout) findViewById(R.id.main_tab);
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (int i = 0; i < TITLES.length; i++) {
            final int index = i;
            tabs.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return TITLES[index];
                }

                @Override
                public int getTabSelectedIcon() {
                    return ICONS[index];
                }

                @Override
                public int getTabUnselectedIcon() {
                    return ICONS[index];
                }
            });
        }
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                showTab(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    @Override
    protected void loadData() {
        showTab(0);
    }

    private void showTab(int position) {
        if (position == current) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // After a re-creation the fragment manager already holds the restored fragments.
        for (int i = 0; i < TITLES.length; i++) {
            Fragment fragment = manager.findFragmentByTag("tab" + i);
            // Every other tab that already exists is hidden; for example, moving from 0 to 2 hides
            // tab0 and any of tab1, tab3 or tab4 already added.
            if (fragment != null && i != position) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = manager.findFragmentByTag("tab" + position);
        // On the first visit the fragment is created and added under its tag, so later calls find
        // it; on later visits it is only shown, keeping its state.
        if (fragment == null) {
            transaction.add(R.id.main_frame, newTab(position), "tab" + position);
        } else {
            transaction.show(fragment);
        }
        // Unlike commit, this does not throw if the activity's state has already been saved,
        // though the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
        // Set even though the commit runs later, so a repeat call for the same tab is skipped at
        // once.
        current = position;
        // Keeps the bar in step when the tab was chosen from code, as loadData does.
        tabLayout.setCurrentTab(position);
    }

    /**
     * Maps a position to a new fragment; 4, or any value outside 0 to 3, gives OtherFragment.
     */
    private Fragment newTab(int position) {
        switch (position) {
            case 0:
                return new HomeFragment();
            case 1:
                return new NewsFragment();
            case 2:
                return new CircleFragment();
            case 3:
                return new IficationFragment();
            default:
                return new OtherFragment();
        }
    }
}
