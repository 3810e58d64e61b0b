/*
 * Checks the home tab against the server's HOME reply: menu entries, recommended goods and the
 * liked grid. It then taps the banner twice, moving the main looper 5 seconds between taps so the
 * banner turns, and opens a menu entry's type screen. A downward pull after a collection made
 * straight on the server must show the new count, and a reload after BASE_URL is broken must leave
 * a banner that opens nothing.
 */
package cn.com.pellezo.shoppingmall.browse;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.activity.TypeActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Home (HomeFragment): banner, menu, recommended and liked goods from HOME, and where they lead. */
@RunWith(RobolectricTestRunner.class)
public class BrowseHomeTest {
    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    @Test
    public void homeFillsAndItsEntriesOpenTheirScreens() throws Exception {
        Constants.user = null;
        MainActivity main = Mall.main();
        JSONObject home = Mall.post(Constants.HOME).getJSONObject("result");
        // Index 1 picks both the expected name and the menu cell tapped below, so the menu must
        // keep the server's order.
        JSONObject top = home.getJSONArray("productType").getJSONObject(1);
        GridView menu = main.findViewById(R.id.home_menu);
        RecyclerView recommend = main.findViewById(R.id.home_recommend);
        GridView like = main.findViewById(R.id.home_like);
        assertEquals(home.getJSONArray("productType").size(), menu.getChildCount());
        assertEquals(top.getString("name"), Browse.text(menu.getChildAt(1), R.id.item_menu_name));
        assertEquals(home.getJSONArray("recommendProduct").getJSONObject(0).getString("productName"),
                Browse.text(recommend.getChildAt(0), R.id.item_nominate_name));
        // The count comes from the adapter because a RecyclerView only has child views for the
        // rows it has laid out.
        assertEquals(home.getJSONArray("recommendProduct").size(), recommend.getAdapter().getItemCount());
        assertEquals(Browse.names(home.getJSONArray("likeProduct")), Browse.names(like));

        // The banner shows the two banner goods in turn; a tap opens the one shown.
        View banner = ((ViewGroup) main.findViewById(R.id.home_banner)).getChildAt(0);
        // The keys "id" and "id1" must be shown in this order, first before the looper moves and
        // second after.
        for (String id : new String[]{"id", "id1"}) {
            Mall.click(banner);
            assertEquals(home.getJSONObject("bannerLogo").getString(id),
                    Mall.follow(main, GoodsActivity.class).getIntent().getStringExtra("id"));
            // Five seconds of main-looper time lets the banner move on to its next goods before
            // the next tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }

        Mall.click(menu.getChildAt(1));
        TypeActivity type = Mall.follow(main, TypeActivity.class);
        // The type screen opened from a menu entry must list what GETMOREPRODUCT returns for that
        // top type's id.
        assertEquals(Browse.names(Mall.post(Constants.GETMOREPRODUCT, "topTypeId", top.getString("id"))
                .getJSONObject("result").getJSONArray("list")), Browse.names((GridView) type.findViewById(R.id.shearch_goods)));

        // A pull down reloads: a collection made meanwhile shows in the goods' count.
        GoodsBean first = (GoodsBean) like.getAdapter().getItem(0);
        String before = Browse.text(like.getChildAt(0), R.id.item_goods_collection);
        // The collection goes straight to the server; the screen can only learn of it through the
        // pull below.
        Mall.post(Constants.COLLECTION, "userId", Mall.login("13800040101").getId(), "productId", first.getId());
        Browse.pull(main.findViewById(R.id.refreshLayout), 300);
        String after = Browse.text(like.getChildAt(0), R.id.item_goods_collection);
        assertNotEquals(before, after);
        // The expected text is the server's collectionSum followed by the suffix, so a sum of 3
        // gives "3人收藏".
        assertEquals(Mall.post(Constants.GOODSDETAILS, "productId", first.getId()).getJSONObject("result")
                .getString("collectionSum") + "人收藏", after);

        // A reload that fails leaves the old banner showing; a tap on it then opens nothing.
        Constants.BASE_URL += "gone/";
        Browse.pull(main.findViewById(R.id.refreshLayout), 300);
        Mall.click(banner);
        // Browse.started gives null here: the tap started no activity.
        assertNull(Browse.started(main));
    }
}
