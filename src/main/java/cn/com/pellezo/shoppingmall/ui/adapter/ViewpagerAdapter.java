/*
 * Backs a pager with a fixed list of fragments: page n shows the fragment at index n, and the page
 * count is the list's size.
 */
package cn.com.pellezo.shoppingmall.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment, in the list's order.
 */
public class ViewpagerAdapter extends FragmentPagerAdapter {
    private List<? extends Fragment> fragments;

    public ViewpagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
