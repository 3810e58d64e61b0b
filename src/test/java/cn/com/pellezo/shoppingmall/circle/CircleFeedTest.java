/*
 * Tests the circle feed tab of MainActivity and provides the helpers the other circle tests share.
 * post seeds a post straight through the server, openCircle reaches the loaded feed list, and row
 * and text read a row's views. The feed pages ten posts at a time, newest first. A downward pull
 * on the list's parent refreshes it, and an upward pull at the end loads more.
 */
package cn.com.pellezo.shoppingmall.circle;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.CircleBean;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.activity.PublishActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the circle feed. */
@RunWith(RobolectricTestRunner.class)
public class CircleFeedTest {
    /**
     * This is the post content as JSON with a linked goods. %s is the text, and goods id 2 is what
     * a click on the goods block must open.
     */
    static final String GOODS = "{\"content\":\"%s\",\"goods\":{\"id\":\"2\",\"name\":\"赣南脐橙\",\"money\":\"¥39.9\",\"imgurl\":\"http://x/p2.png\"}}";

    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    /** Posts as the user, with the fields PublishActivity sends; returns the post's id. */
    static String post(User user, String content, String logoUrl) throws Exception {
        // The server's reply carries the new post's id under result.id.
        return Mall.post(Constants.COMMENT, "userId", user.getId(), "title", "1", "type", "5", "content", content,
                "logoUrl", logoUrl).getJSONObject("result").getString("id");
    }

    /** Clicks the circle tab and returns the feed once it has loaded. */
    static ListView openCircle(MainActivity main) {
        ((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(2).performClick();
        Mall.settle();
        // Tab child 2 shows the fragment tagged tab2, which holds the feed list. Settling first
        // lets its first page load.
        return main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(R.id.circle_list);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int i) {
        // This asks the adapter for a fresh view with no convertView, so rows that have not been
        // laid out can still be read.
        return list.getAdapter().getView(i, null, list);
    }

    @Test
    public void showsPostsNewestFirstPagesReloadsAndOpensPublish() throws Exception {
        User user = Mall.login("13800070001");
        Mall.post(Constants.USERINFORMATION, "id", user.getId(), "userName", "圈友", "headerUrl", "face.png");
        for (int i = 0; i < 10; i++) {
            // Ten plain posts, then one goods post with two pictures, make eleven in all, which
            // leaves one post for page two.
            post(user, "{\"content\":\"post " + i + "\"}", "");
        }
        post(user, String.format(GOODS, "newest"), "a.png,b.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = openCircle(main);

        assertEquals(10, list.getCount());
        View row = row(list, 0);
        assertEquals("圈友", text(row, R.id.item_circle_name));
        assertEquals("newest", text(row, R.id.item_circle_content));
        assertEquals("0人阅读 | 0条评论", text(row, R.id.item_circle_people));
        // A relative header path gets Constants.IMAGEURL as a prefix.
        assertEquals(Constants.IMAGEURL + "face.png", ((CircleBean) list.getItemAtPosition(0)).getHeaderUrl());
        // Item 1 of the picture grid is the second name in the comma-separated logoUrl.
        assertEquals(Constants.IMAGEURL + "b.png", ((GridView) row.findViewById(R.id.item_circle_grid)).getAdapter().getItem(1));
        assertEquals("¥39.9", text(row, R.id.item_circle_goodsmoney));
        row.findViewById(R.id.item_circle_goodsLinear).performClick();
        Intent goods = shadowOf(main).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("2", goods.getStringExtra("id"));
        assertEquals("post 9", text(row(list, 1), R.id.item_circle_content));
        // A post with no goods hides the goods block.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.item_circle_goodsLinear).getVisibility());

        list.setSelection(9);
        Mall.settle();
        // Selecting the last of the ten and then pulling upward loads page two.
        Mall.pull((View) list.getParent(), false);
        Mall.settle();
        // Page two holds only the oldest post, at index 10.
        assertEquals("post 0", text(row(list, 10), R.id.item_circle_content));

        post(user, "{\"content\":\"fresh\"}", "");
        list.setSelection(0);
        Mall.settle();
        Mall.pull((View) list.getParent(), true);
        // The refresh empties the list, and the list view follows before the reply comes.
        assertEquals(0, list.getCount());
        Mall.settle();
        // The reloaded first page shows ten of the twelve posts, with the fresh one first.
        assertEquals(10, list.getCount());
        assertEquals("fresh", text(row(list, 0), R.id.item_circle_content));

        main.findViewById(R.id.circle_edit).performClick();
        assertEquals(PublishActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void keepsFullAvatarUrlsAndToastsWhenTheServerIsUnreachable() throws Exception {
        User user = Mall.login("13800070002");
        Mall.post(Constants.USERINFORMATION, "id", user.getId(), "headerUrl", "https://img.example/me.png");
        post(user, "{\"content\":\"full url\"}", "");
        ListView list = openCircle(Robolectric.buildActivity(MainActivity.class).setup().get());
        // A header URL that is already absolute is kept as it is, without the prefix.
        assertEquals("https://img.example/me.png", ((CircleBean) list.getItemAtPosition(0)).getHeaderUrl());

        // The app's requests are pointed at loopback port 1 so the next refresh cannot reach a
        // server.
        Constants.BASE_URL = "http://127.0.0.1:1/mall/";
        Mall.pull((View) list.getParent(), true);
        // The failure arrives asynchronously, so the test waits for the toast instead of settling
        // once.
        Mall.await(() -> "网络不给力啊".equals(ShadowToast.getTextOfLatestToast()));
    }
}
