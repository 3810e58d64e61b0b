/*
 * Tests the collection screen opened from the mine tab. Goods are collected through the server,
 * then the goods tab is checked for its first row, its click and its paging. After that the shops
 * tab is opened. The assertions show collections listed newest first, ten per page.
 */
package cn.com.pellezo.shoppingmall.circle;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MyFollowActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: my collection, goods and shops tabs. */
@RunWith(RobolectricTestRunner.class)
public class MyFollowTest {
    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    @Test
    public void listsCollectedGoodsAndShowsTheShopsTab() throws Exception {
        User user = Mall.login("13800070401");
        for (String id : "11 10 9 8 7 6 5 3 2 1 4".split(" ")) {
            // Eleven goods are collected with product 4 last, so product 4 heads the list and one
            // collection is left for page two.
            Mall.post(Constants.COLLECTION, "userId", user.getId(), "productId", id);
        }
        MyFollowActivity follow = Robolectric.buildActivity(MyFollowActivity.class,
                MyLogTest.fromMineTab(R.id.other_collection)).setup().get();
        Mall.settle();
        ListView goods = follow.findViewById(R.id.shearch_goods);
        assertEquals(10, goods.getCount());
        View row = CircleFeedTest.row(goods, 0);
        assertEquals("碎花雪纺连衣裙", CircleFeedTest.text(row, R.id.foloowgoods_name));
        row.performClick();
        Intent intent = shadowOf(follow).getNextStartedActivity();
        assertEquals(GoodsActivity.class.getName(), intent.getComponent().getClassName());
        // The row click opens the goods page with the collected product's id as its extra.
        assertEquals("4", intent.getStringExtra("id"));

        // An upward pull at the end loads the last one, and the reply ends the load-more at once.
        goods.setSelection(9);
        Mall.settle();
        // Selecting the tenth row first puts the list at its end, so the upward pull is a
        // load-more.
        Mall.pull((View) goods.getParent(), false);
        Mall.settle();
        assertEquals(11, goods.getCount());
        assertEquals(0f, goods.getTranslationY(), 0f);

        ((ViewGroup) follow.findViewById(R.id.slidingTabLayout)).getChildAt(1).performClick();
        // Clicking child 1 of the sliding tab layout moves the pager to the shops page.
        Mall.settle();
        ViewPager pager = follow.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        ListView shops = follow.findViewById(R.id.shearch_shop);
        // The shops list must be on screen and hold at least one shop.
        assertTrue(shops.isShown() && shops.getCount() > 0);
    }
}
