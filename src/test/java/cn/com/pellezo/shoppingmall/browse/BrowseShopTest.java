/*
 * Walks from a home goods to its shop page and checks the header and both goods tabs against the
 * server for merchant 3. The first tab must match PRODUCT with a page size of 6, the second the
 * first 10 of ALLMERCHANTPRODUCT's list of 20. The test then switches tabs both ways, pulls down
 * to reload both tabs and up to page all goods, checks that on the all-goods tab a drag scrolls
 * the grid until its end, and follows the two links to ShopWebActivity. The helper grid finds a
 * tab's grid by the "type" argument of its fragment.
 */
package cn.com.pellezo.shoppingmall.browse;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.activity.ShopActivity;
import cn.com.pellezo.shoppingmall.ui.activity.ShopWebActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Shop page (ShopActivity + ShopGoodsFragment): header, the two goods tabs, pulls and the two links. */
@RunWith(RobolectricTestRunner.class)
public class BrowseShopTest {
    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    @Test
    public void shopShowsHeaderAndGoodsTabsFollowingPullsAndLinks() throws Exception {
        Constants.user = null;
        MainActivity main = Mall.main();
        GridView like = main.findViewById(R.id.home_like);
        // Picks the cell by name, so the shop opened is the one whose merchantId 3 the expected
        // data is fetched for.
        Mall.click(like.getChildAt(Browse.names(like).indexOf("蓝牙无线耳机")));
        GoodsActivity goods = Mall.follow(main, GoodsActivity.class);
        Mall.click(goods.findViewById(R.id.goods_shop));
        ShopActivity shop = Mall.follow(goods, ShopActivity.class);
        JSONObject merchant = Mall.post(Constants.GETMERCHANTINFORMATION, "merchantId", "3")
                .getJSONObject("result").getJSONObject("merchant");
        assertEquals(merchant.getString("merchantName"), Browse.text(shop, R.id.tv_title_name));
        assertEquals(merchant.getString("merchantName"), Browse.text(shop, R.id.merchantName));
        assertEquals(merchant.getString("majorBusiness"), Browse.text(shop, R.id.merchantType));
        GridView home = grid(shop, "0"), all = grid(shop, "1");
        JSONArray homeGoods = Mall.post(Constants.PRODUCT, "merchantId", "3", "pageSize", "6").getJSONArray("result");
        List<String> allNames = Browse.names(Mall.post(Constants.ALLMERCHANTPRODUCT, "merchantId", "3", "pageSize", "20")
                .getJSONObject("result").getJSONArray("list"));
        assertEquals(Browse.names(homeGoods), Browse.names(home));
        // All goods pages by 10, so only the first page shows at first.
        assertEquals(allNames.subList(0, 10), Browse.names(all));

        ViewPager pager = shop.findViewById(R.id.viewpager);
        ViewGroup tabs = shop.findViewById(R.id.commonTabLayout);
        Mall.click(tabs.getChildAt(1));
        assertEquals(1, pager.getCurrentItem());
        // Switching back through the pager, not the tab, must move the tab's selection too.
        pager.setCurrentItem(0);
        Mall.settle();
        assertTrue(tabs.getChildAt(0).isSelected() && !tabs.getChildAt(1).isSelected());

        // A pull down reloads both tabs (a new collection shows); a pull up pages all goods.
        String first = homeGoods.getJSONObject(0).getString("id");
        Mall.post(Constants.COLLECTION, "userId", Mall.login("13800040301").getId(), "productId", first);
        // The count is read after the collect, so it already includes it.
        String count = Mall.post(Constants.GOODSDETAILS, "productId", first).getJSONObject("result").getString("collectionSum");
        Browse.pull(shop.findViewById(R.id.refreshLayout), 300);
        assertEquals(count + "人收藏", Browse.text(home.getChildAt(0), R.id.item_goods_collection));
        assertEquals(count + "人收藏", Browse.text(all.getChildAt(0), R.id.item_goods_collection));
        // An upward pull while the first tab shows still pages the all-goods list; the home goods
        // stay as they were.
        Browse.pull(shop.findViewById(R.id.refreshLayout), -300);
        assertEquals(allNames, Browse.names(all));
        assertEquals(Browse.names(homeGoods), Browse.names(home));

        // On the all-goods tab a drag on the grid scrolls it; only at its end does a pull load.
        pager.setCurrentItem(1, false);
        Mall.settle();
        View page = (View) all.getParent();
        // Starting the drag at the pager's middle puts the finger on the grid, not on the shop
        // header.
        float inPage = pager.getTop() + pager.getHeight() / 2f;
        Browse.pull(shop.findViewById(R.id.refreshLayout), inPage, 300);
        // The grid still holds its first 10 goods.
        assertEquals(allNames.subList(0, 10), Browse.names(all));
        Browse.pull(shop.findViewById(R.id.refreshLayout), inPage, -300);
        // The upward drag scrolled the page that holds the grid instead of loading more goods.
        assertTrue(page.getScrollY() > 0);
        assertEquals(allNames.subList(0, 10), Browse.names(all));
        // Scrolling by the grid's full height takes the page to its end, so the next upward pull
        // loads.
        page.scrollTo(0, all.getHeight());
        Browse.pull(shop.findViewById(R.id.refreshLayout), inPage, -300);
        assertEquals(allNames, Browse.names(all));
        // The grid grew with the new page, so the page is scrolled again to bring its last cell
        // into view.
        page.scrollTo(0, all.getHeight());
        Mall.settle();
        // Every loaded goods has its own child cell here, so the last cell's index is
        // allNames.size() - 1.
        View last = all.getChildAt(allNames.size() - 1);
        assertEquals(allNames.get(allNames.size() - 1), Browse.text(last, R.id.item_goods_name));
        int[] cell = new int[2], shown = new int[2];
        last.getLocationOnScreen(cell);
        pager.getLocationOnScreen(shown);
        // A cell is taller than the page on this screen: the last one's lower edge shows in it.
        int bottom = cell[1] + last.getHeight();
        // In screen coordinates the cell's bottom must lie below the pager's top and no lower than
        // the pager's bottom.
        assertTrue(bottom > shown[1] && bottom <= shown[1] + pager.getHeight());

        Mall.click(shop.findViewById(R.id.shop_shoplinear));
        ShopWebActivity web = Mall.follow(shop, ShopWebActivity.class);
        assertEquals("店铺", Browse.text(web, R.id.tv_title_name));
        // The shop link's url carries merchant 3's id as a query parameter.
        assertTrue(web.getIntent().getStringExtra("url").contains("merchantId=3"));
        Mall.click(shop.findViewById(R.id.shop_welinear));
        assertEquals("关于我们", Browse.text(Mall.follow(shop, ShopWebActivity.class), R.id.tv_title_name));
    }

    /** The goods grid of the tab whose fragment has this type. */
    private static GridView grid(ShopActivity shop, String type) {
        for (Fragment fragment : shop.getSupportFragmentManager().getFragments()) {
            // Tabs are told apart by this argument: "0" for the home goods tab and "1" for the
            // all-goods tab, as the calls above use them.
            if (type.equals(fragment.getArguments().getString("type"))) {
                return fragment.getView().findViewById(R.id.shopgoods_grid);
            }
        }
        // Fails the test when no fragment has that type.
        throw new AssertionError("no tab " + type);
    }
}
