/*
 * Tests MainActivity's tab bar and its handling of requests that fail after their screens are
 * destroyed. visible returns the one shown fragment and fails if two are shown at once.
 */
package cn.com.pellezo.shoppingmall.ui;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.net.InetAddress;
import java.net.ServerSocket;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MyFollowActivity;
import cn.com.pellezo.shoppingmall.ui.activity.TypeActivity;
import cn.com.pellezo.shoppingmall.ui.fragment.CircleFragment;
import cn.com.pellezo.shoppingmall.ui.fragment.HomeFragment;
import cn.com.pellezo.shoppingmall.ui.fragment.IficationFragment;
import cn.com.pellezo.shoppingmall.ui.fragment.NewsFragment;
import cn.com.pellezo.shoppingmall.ui.fragment.OtherFragment;
import cn.com.pellezo.shoppingmall.util.Constants;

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
        // The home fragment is shown on launch.
        assertTrue(visible(activity) instanceof HomeFragment);
        ViewGroup tabs = activity.findViewById(R.id.main_tab);
        Class<?>[] screens = {NewsFragment.class, CircleFragment.class, IficationFragment.class,
                OtherFragment.class, HomeFragment.class};
        // order[i] is the tab clicked for screens[i]: 1 News, 2 Circle, 3 Ification, 4 Other, then
        // 0 back to Home. Each switch also checks that the previous screen was hidden.
        int[] order = {1, 2, 3, 4, 0};
        for (int i = 0; i < order.length; i++) {
            tabs.getChildAt(order[i]).performClick();
            Mall.settle();
            assertEquals(screens[i], visible(activity).getClass());
        }
    }

    @Test
    public void failuresThatComeAfterTheScreensAreGoneAreDropped() throws Exception {
        Mall.login("13800010101");
        // The requests wait on a socket that never answers; it closes once the screens are gone.
        try (ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Port 0 takes a free port, and the backlog of 50 lets connections queue without any
            // reply. The app's base URL is pointed at that socket.
            Constants.BASE_URL = "http://127.0.0.1:" + silent.getLocalPort() + "/mall/";
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            ((ViewGroup) main.get().findViewById(R.id.main_tab)).getChildAt(3).performClick();
            // The type screen's search is fired through the IME search action on its box.
            ActivityController<TypeActivity> search = Robolectric.buildActivity(TypeActivity.class).setup();
            EditText box = search.get().findViewById(R.id.edittext);
            box.requestFocus();
            box.setText("耳机");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            ActivityController<MyFollowActivity> follow = Robolectric.buildActivity(MyFollowActivity.class).setup();
            // Settling lets the requests go out before the screens are torn down.
            Mall.settle();
            // Each controller runs pause, stop and destroy in lifecycle order.
            main.pause().stop().destroy();
            search.pause().stop().destroy();
            follow.pause().stop().destroy();
        }
        // Once the socket is closed the pending requests end. This settle delivers those late
        // failures, and the test has no assertion, so it passes as long as none of them throws.
        Mall.settle();
    }

    private static Fragment visible(MainActivity activity) {
        Fragment shown = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                // A second visible fragment fails here, because shown is already set.
                assertEquals("one screen at a time", null, shown);
                shown = fragment;
            }
        }
        return shown;
    }
}
