/*
 * Tests the my-posts screen and provides fromMineTab, which the collection test also uses to open
 * a screen the way the mine tab does. Eleven posts are seeded by the current user and one by
 * another user. The checks are that the list holds only the user's own posts, ten per page and
 * newest first, showing that user's name and avatar.
 */
package cn.com.pellezo.shoppingmall.circle;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.CircleBean;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MyLogActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: my posts. */
@RunWith(RobolectricTestRunner.class)
public class MyLogTest {
    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    /** Opens a screen from the mine tab's entry with that id. */
    static Intent fromMineTab(int entry) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(4).performClick();
        // Tab child 4 shows the fragment tagged tab4. Settling first ensures its views exist
        // before the entry is clicked.
        Mall.settle();
        main.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(entry).performClick();
        // This returns the intent the entry started, so callers build the screen with the same
        // extras.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void listsOnlyMyPostsWithMyNameAndAvatarPaged() throws Exception {
        User other = Mall.login("13800070302");
        User user = Mall.login("13800070301");
        // The updated user from result replaces the logged-in one, which carries the new name and
        // avatar into the screen.
        user = Mall.post(Constants.USERINFORMATION, "id", user.getId(), "userName", "晒单人", "headerUrl", "me.png")
                .getObject("result", User.class);
        Constants.setUser(RuntimeEnvironment.getApplication(), user);
        for (int i = 0; i < 11; i++) {
            // Only the newest post, mine 10, carries a picture.
            CircleFeedTest.post(user, "{\"content\":\"mine " + i + "\"}", i == 10 ? "m.png" : "");
        }
        // This post is made last, so it is the newest overall. The list still starts with mine 10,
        // which shows it is filtered out.
        CircleFeedTest.post(other, "{\"content\":\"not mine\"}", "");
        MyLogActivity log = Robolectric.buildActivity(MyLogActivity.class, fromMineTab(R.id.other_drying)).setup().get();
        Mall.settle();
        ListView list = log.findViewById(R.id.circle_list);
        assertEquals(10, list.getCount());
        View row = CircleFeedTest.row(list, 0);
        assertEquals("mine 10", CircleFeedTest.text(row, R.id.item_circle_content));
        assertEquals("晒单人", CircleFeedTest.text(row, R.id.item_circle_name));
        CircleBean first = (CircleBean) list.getItemAtPosition(0);
        assertEquals(Constants.IMAGEURL + "me.png", first.getHeaderUrl());
        // Both the avatar and the picture path get Constants.IMAGEURL as a prefix.
        assertEquals(Constants.IMAGEURL + "m.png", first.getImgUrl().get(0));

        list.setSelection(9);
        Mall.settle();
        Mall.pull((View) list.getParent(), false);
        Mall.settle();
        // Page two adds only the single remaining own post; the other user's post never appears.
        assertEquals(11, list.getCount());
        // The reply ends the load-more: the list is back in place at once.
        assertEquals(0f, list.getTranslationY(), 0f);
        assertEquals("mine 0", CircleFeedTest.text(CircleFeedTest.row(list, 10), R.id.item_circle_content));
        // Pulling again past the end must add nothing, so the count stays at 11.
        Mall.pull((View) list.getParent(), false);
        Mall.settle();
        assertEquals(11, list.getCount());
    }
}
