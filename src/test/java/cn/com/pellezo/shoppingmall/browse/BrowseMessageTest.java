/*
 * Checks that the message button on four tabs of the main screen opens LoadingActivity for a guest
 * and MessageActivity once a user is logged in. TABS and BUTTONS are parallel arrays: entry i
 * holds a tab index and the view id of that tab's button, so both must keep the same length and
 * order. Tab 3 is not covered.
 */
package cn.com.pellezo.shoppingmall.browse;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.activity.LoadingActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MessageActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertEquals;

/** Messages (MessageActivity): the buttons of home, category, circle and mine open it for users only. */
@RunWith(RobolectricTestRunner.class)
public class BrowseMessageTest {
    private static final int[] TABS = {0, 1, 2, 4};
    /**
     * Tabs 1 and 2 use the same button id; button() looks each one up inside its own tab fragment,
     * so the two do not clash.
     */
    private static final int[] BUTTONS = {R.id.home_message_real, R.id.new_message_real, R.id.new_message_real, R.id.other_setting};

    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    @Test
    public void messageButtonsOpenMessagesWhenLoggedInAndLoginOtherwise() throws Exception {
        Constants.setUser(RuntimeEnvironment.getApplication(), null);
        MainActivity main = Mall.main();
        for (int i = 0; i < TABS.length; i++) {
            Mall.click(button(main, i));
            // The tab index is the assertion message, so a failure names the tab.
            assertEquals("tab " + TABS[i], LoadingActivity.class.getName(), Browse.started(main));
        }
        Mall.login("13800040401");
        for (int i = 0; i < TABS.length; i++) {
            Mall.click(button(main, i));
            assertEquals("消息", Browse.text(Mall.follow(main, MessageActivity.class), R.id.tv_title_name));
        }
    }

    private static View button(MainActivity main, int i) {
        Mall.tab(main, TABS[i]);
        // Fragments are found by the tag "tab" plus the index, as in "tab4"; an unknown tag gives
        // null, and getView then throws.
        return main.getSupportFragmentManager().findFragmentByTag("tab" + TABS[i]).getView().findViewById(BUTTONS[i]);
    }
}
