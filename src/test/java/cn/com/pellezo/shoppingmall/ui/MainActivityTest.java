package cn.com.pellezo.shoppingmall.ui;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.fragment.CircleFragment;
import cn.com.pellezo.shoppingmall.ui.fragment.HomeFragment;
import cn.com.pellezo.shoppingmall.ui.fragment.IficationFragment;
import cn.com.pellezo.shoppingmall.ui.fragment.NewsFragment;
import cn.com.pellezo.shoppingmall.ui.fragment.OtherFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    @Test
    public void opensOnHomeAndEachTabShowsItsScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Mall.settle();
        assertTrue(visible(activity) instanceof HomeFragment);
        ViewGroup tabs = activity.findViewById(R.id.main_tab);
        Class<?>[] screens = {NewsFragment.class, CircleFragment.class, IficationFragment.class,
                OtherFragment.class, HomeFragment.class};
        int[] order = {1, 2, 3, 4, 0};
        for (int i = 0; i < order.length; i++) {
            tabs.getChildAt(order[i]).performClick();
            Mall.settle();
            assertEquals(screens[i], visible(activity).getClass());
        }
    }

    private static Fragment visible(MainActivity activity) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertEquals("one screen at a time", null, shown);
                shown = fragment;
            }
        }
        return shown;
    }
}
