/*
 * Drives a post's detail screen against the Mall test server. openPost seeds a goods post and a
 * number of comments through server calls, then opens the post from the feed as a user would. Each
 * test then reads views, toasts and started intents from the CircleDetailsActivity that results.
 * The assertions show comments paged ten at a time, newest first.
 */
package cn.com.pellezo.shoppingmall.circle;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.CicrcleDetailBean;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.activity.CircleDetailsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.LoadingActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: a post's detail screen, its comments and commenting. */
@RunWith(RobolectricTestRunner.class)
public class CircleDetailsTest {
    @Before
    public void setUp() throws Exception {
        // Each test expects a started Mall before any login, post or screen.
        Mall.start();
    }

    /** Posts about a goods with a picture, adds that many comments by another user, and opens it from the feed. */
    private static CircleDetailsActivity openPost(User author, int comments) throws Exception {
        String id = CircleFeedTest.post(author, String.format(CircleFeedTest.GOODS, "看这个"), "c.png");
        // A second account writes the comments. With 11 of them, the detail list shows ten at
        // first and one more after a load-more.
        User other = Mall.login("13800070299");
        for (int i = 0; i < comments; i++) {
            Mall.post(Constants.SETCOLLECTION, "informationId", id, "userId", other.getId(), "content", "评论" + i);
        }
        // The author is made the current user before any screen is built, which is why the comment
        // submitted later carries the author's name.
        Constants.setUser(RuntimeEnvironment.getApplication(), author);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Row 0 is the post just made, since the feed lists newest first.
        CircleFeedTest.openCircle(main).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        CircleDetailsActivity details = Robolectric.buildActivity(CircleDetailsActivity.class, intent).setup().get();
        // Settling here lets the detail screen's first comment page arrive before callers read the
        // list.
        Mall.settle();
        return details;
    }

    private static CicrcleDetailBean comment(ListView comments, int i) {
        return (CicrcleDetailBean) comments.getItemAtPosition(i);
    }

    @Test
    public void showsThePostPagesCommentsAndPostsAComment() throws Exception {
        User user = Mall.login("13800070201");
        CircleDetailsActivity details = openPost(user, 11);
        View root = details.getWindow().getDecorView();
        assertEquals("看这个", CircleFeedTest.text(root, R.id.item_circle_content));
        assertEquals("用户0201", CircleFeedTest.text(root, R.id.item_circle_name));
        // The eleven seeded comments are counted, and nobody has read the post yet.
        assertEquals("0人阅读 | 11条评论", CircleFeedTest.text(root, R.id.item_circle_people));
        assertEquals(Constants.IMAGEURL + "c.png", ((GridView) details.findViewById(R.id.item_circle_grid)).getAdapter().getItem(0));
        assertEquals("赣南脐橙", CircleFeedTest.text(root, R.id.item_circle_goodsname));
        details.findViewById(R.id.item_circle_goodsLinear).performClick();
        Intent goods = shadowOf(details).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), goods.getComponent().getClassName());
        // Goods id 2 comes from the GOODS template the post was built from.
        assertEquals("2", goods.getStringExtra("id"));

        ListView comments = details.findViewById(R.id.listview);
        assertEquals(10, comments.getCount());
        // Newest first: of comments 0 to 10, the first page holds 10 down to 1, so the comment at
        // index 0 is comment 10.
        assertEquals("评论10", comment(comments, 0).getContent());
        // The list sits inside a ScrollView two levels up, and the pull goes to that view's
        // parent. Scrolling to the bottom first lets an upward pull count as a load-more.
        ScrollView scroll = (ScrollView) comments.getParent().getParent();
        scroll.fullScroll(View.FOCUS_DOWN);
        Mall.settle();
        Mall.pull((View) scroll.getParent(), false);
        Mall.settle();
        assertEquals(11, comments.getCount());
        // Page two holds only the oldest comment, appended at index 10.
        assertEquals("评论0", comment(comments, 10).getContent());
        // A refresh empties the comments, and the list view follows before the reply comes.
        scroll.scrollTo(0, 0);
        Mall.settle();
        Mall.pull((View) scroll.getParent(), true);
        assertEquals(0, comments.getCount());
        Mall.settle();
        assertEquals(10, comments.getCount());

        EditText box = details.findViewById(R.id.edittext);
        box.setText("我也想要");
        details.findViewById(R.id.submit).performClick();
        // The box is cleared on the click itself, before the reply is settled.
        assertEquals("", box.getText().toString());
        Mall.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The count is 10 rather than 11, so after a comment the list is replaced by a fresh first
        // page (twelve comments now, the new one first) instead of having the comment prepended.
        assertEquals(10, comments.getCount());
        assertEquals("我也想要", comment(comments, 0).getContent());
        assertEquals("用户0201", comment(comments, 0).getUserName());
    }

    @Test
    public void refusesAnEmptyCommentAndSendsGuestsToLogin() throws Exception {
        CircleDetailsActivity details = openPost(Mall.login("13800070202"), 0);
        // A submit with the box empty only toasts.
        details.findViewById(R.id.submit).performClick();
        Mall.settle();
        assertEquals("请输入评论", ShadowToast.getTextOfLatestToast());

        // Clearing the user makes this a guest's submit, which opens the login screen instead of
        // posting.
        Constants.setUser(details, null);
        ((EditText) details.findViewById(R.id.edittext)).setText("游客评论");
        details.findViewById(R.id.submit).performClick();
        assertEquals(LoadingActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
        Mall.settle();
        // The newest post's evluationSum is still 0, so neither refused submit reached the server.
        assertEquals("0", Mall.post(Constants.CICLELIST, "pageSize", "1").getJSONObject("result").getJSONArray("list")
                .getJSONObject(0).getString("evluationSum"));
    }
}
