/*
 * Robolectric tests of the my-orders screen opened from tab 4 of the main activity, each run after
 * Mall.start in setUp. Orders are placed straight on the server by the order helper, then the UI
 * is driven through Mall and Buy, and the list on a pager page is read through the list helper.
 * The first test checks which pager page each entry opens and how an all-orders row groups its
 * goods and total. The second checks that an upward pull loads the next page and stops once no
 * more orders come.
 */
package cn.com.pellezo.shoppingmall.ui.buy;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.activity.AllOrderActvity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertEquals;

/** Mine tab → my orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class MyOrdersTest {
    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    /** Places an order on the server: product id and quantity pairs. */
    private static void order(User user, String... items) throws Exception {
        // Builds a JSON array with one object per (id, quantity) pair, so items must have an even
        // length; an odd count throws ArrayIndexOutOfBoundsException at items[i + 1]. For ("8",
        // "2", "7", "3") it gives
        // [{"productId":"8","buySum":"2",...},{"productId":"7","buySum":"3",...}], and every
        // object carries the same productSpecification, itself a JSON string escaped inside the
        // object.
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < items.length; i += 2) {
            // No comma before the first object, one before each later object.
            json.append(i == 0 ? "" : ",").append("{\"productId\":\"").append(items[i]).append("\",\"buySum\":\"")
                    .append(items[i + 1]).append("\",\"productSpecification\":\"{\\\"style\\\":\\\"白色\\\"}\"}");
        }
        Mall.post(Constants.ADDUSERORDER, "userId", user.getId(), "userAddressId", "{\"name\":\"孙八\"}",
                "jsonOrders", json.append("]").toString());
    }

    private static ListView list(AllOrderActvity orders, int tab) {
        ViewPager pager = orders.findViewById(R.id.viewpager);
        // Takes the page's fragment from the pager's adapter and reads its view, so that page must
        // already be created; Fragment.getView() is null before then.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.order_list);
    }

    @Test
    public void eachEntryOpensItsTabAndOrdersShowPerMerchantWithItemsAndTotal() throws Exception {
        User user = Mall.login("13800060601");
        // Three lines: product 8 twice, product 7 three times, product 1 once.
        order(user, "8", "2", "7", "3", "1", "1");
        MainActivity main = Mall.main();
        Mall.tab(main, 4);
        int[] entries = {R.id.other_all, R.id.other_ddai, R.id.other_ok, R.id.other_talk, R.id.other_back};
        AllOrderActvity orders = null;
        // Runs from the last entry down to the first and checks that entry i opens page i, so
        // orders ends as the screen opened by the all-orders entry, on page 0.
        for (int i = entries.length - 1; i >= 0; i--) {
            Mall.click(main.findViewById(entries[i]));
            orders = Mall.follow(main, AllOrderActvity.class);
            assertEquals(i, ((ViewPager) orders.findViewById(R.id.viewpager)).getCurrentItem());
        }
        ViewGroup tabs = orders.findViewById(R.id.slidingTabLayout);
        // Count and first title in one string: five tabs, the first titled 全部.
        assertEquals("5 全部", tabs.getChildCount() + " " + Buy.text(tabs.getChildAt(0)));
        ListView list = list(orders, 0);
        // The three ordered lines come back as two rows.
        assertEquals(2, list.getCount());
        View digital = Buy.row(list, R.id.item_order_name, "数码小站");
        ViewGroup goods = digital.findViewById(R.id.item_order_goods);
        assertEquals(2, goods.getChildCount());
        Buy.row(goods, R.id.item_ordergoods_name, "10000毫安充电宝");
        // 5 items can only be 2 + 3, so this row holds products 8 and 7, and product 1 (1 item) is
        // in the other row.
        assertEquals("共5件商品  合计: ¥237.70", Buy.text(digital.findViewById(R.id.item_order_money)));
    }

    @Test
    public void morePagesLoadOnAnUpwardPullUntilTheLast() throws Exception {
        User user = Mall.login("13800060602");
        // Twelve one-item orders, two more than the first page shows.
        for (int i = 0; i < 12; i++) {
            order(user, "7", "1");
        }
        MainActivity main = Mall.main();
        Mall.tab(main, 4);
        Mall.click(main.findViewById(R.id.other_all));
        ListView list = list(Mall.follow(main, AllOrderActvity.class), 0);
        assertEquals(10, list.getCount());
        // The first pull loads the last two orders; the second finds none, so the count stays at
        // 12.
        Buy.pullUp(list);
        assertEquals(12, list.getCount());
        // The reply ends the load-more: the list is back in place at once.
        assertEquals(0f, list.getTranslationY(), 0f);
        Buy.pullUp(list);
        assertEquals(12, list.getCount());
    }
}
