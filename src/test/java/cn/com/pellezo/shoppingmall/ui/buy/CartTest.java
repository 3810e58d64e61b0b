/*
 * Tests for the cart, as a MainActivity tab and as IficationActivity opened from a goods page.
 * Carts are filled straight on the server with Buy.putInCart, and the test works rows by product
 * name through click. Each change is then checked on screen and against Buy.cart, whose lines come
 * newest first. list must point at the current screen's ExpandableListView before click is used.
 */
package cn.com.pellezo.shoppingmall.ui.buy;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;
import cn.com.pellezo.shoppingmall.bean.IficationGoodsBean;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.IficationActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.activity.OrderActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** The cart tab, and the cart screen of the goods page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class CartTest {
    /**
     * Set by cartTab, or by the goods-page test for its own screen.
     */
    private ExpandableListView list;

    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    /**
     * Clicks the view with this id in the row whose product name matches.
     */
    private void click(String name, int id) {
        Mall.click(Buy.row(list, R.id.item_ification_name, name).findViewById(id));
    }

    private MainActivity cartTab() {
        MainActivity main = Mall.main();
        Mall.tab(main, 3);
        list = main.findViewById(R.id.ification_list);
        return main;
    }

    @Test
    public void selectChangeQuantityDeleteAndCheckOut() throws Exception {
        User user = Mall.login("13800060201");
        Buy.putInCart(user, "3", "混合装", "79", 1);
        Buy.putInCart(user, "5", "M", "49", 2);
        Buy.putInCart(user, "6", "L", "139", 1);
        MainActivity main = cartTab();
        // The three products come from two shops, so the list has two groups.
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        View submit = main.findViewById(R.id.ification_submit);
        View all = main.findViewById(R.id.ification_allcheck);
        click("纯棉短袖T恤", R.id.item_ification_check);
        String totals = Buy.text(submit) + Buy.text(main.findViewById(R.id.ification_money));
        Mall.click(Buy.row(list, R.id.item_ification_merchant, "鲜果时光").findViewById(R.id.item_ification_groupcheck));
        totals += Buy.text(submit) + Buy.text(main.findViewById(R.id.ification_money));
        for (int i = 0; i < 2; i++) {
            Mall.click(all);
            totals += Buy.text(submit) + Buy.text(main.findViewById(R.id.ification_money));
        }
        // The T-shirt alone is 49 × 2 = 98; the 鲜果时光 group adds 79, making 177; select-all adds
        // 139, making 316 over 3 lines; a second select-all clears everything back to 0.
        assertEquals("结算(1)¥98.00结算(2)¥177.00结算(3)¥316.00结算(0)¥0.00", totals);

        click("纯棉短袖T恤", R.id.item_ification_plus);
        // Newest first, index 1 is product 5, the T-shirt, which has just gone from 2 to 3.
        assertEquals("3", Buy.cart(user).getJSONObject(1).getString("buySum"));
        assertEquals("3", Buy.text(Buy.row(list, R.id.item_ification_name, "纯棉短袖T恤").findViewById(R.id.item_ification_sum)));

        click("商务长袖衬衫", R.id.item_ification_check);
        // tv_title_edit switches the screen to edit mode, where the delete button is used.
        Mall.click(main.findViewById(R.id.tv_title_edit));
        Mall.click(main.findViewById(R.id.ification_delete));
        Buy.confirm("确定");
        assertEquals("删除成功", getTextOfLatestToast());
        assertEquals(2, Buy.cart(user).size());
        // After the delete, the two groups hold 2 lines between them.
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0) + list.getExpandableListAdapter().getChildrenCount(1));

        click("每日坚果 30包", R.id.item_ification_check);
        Mall.click(submit);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<IficationGoodsBean> chosen = (List<IficationGoodsBean>) intent.getSerializableExtra("selectIficationGoodsBeans");
        GoodsBean goods = chosen.get(0).getGoodsBeans().get(0);
        // The order gets one shop group with one goods item: product 3 with quantity 1.
        assertEquals("1 3 1", chosen.size() + " " + goods.getId() + " " + goods.getBuySum());
    }

    @Test
    public void quantityStaysWithinOneAndStockAndCheckoutNeedsAChoice() throws Exception {
        User user = Mall.login("13800060202");
        // The cart line for product 10 is created at its full server stock, so plus cannot go
        // higher.
        String stock = Mall.post(Constants.GOODSDETAILS, "productId", "10").getJSONObject("result").getString("inventory");
        Buy.putInCart(user, "10", "黑色", "499", Integer.parseInt(stock));
        Buy.putInCart(user, "7", "1米", "19.9", 1);
        MainActivity main = cartTab();
        click("头戴式降噪耳机", R.id.item_ification_plus);
        assertEquals("库存不足", getTextOfLatestToast());
        click("Type-C快充数据线", R.id.item_ification_minus);
        assertEquals("不能再少了", getTextOfLatestToast());
        // Newest first, index 0 is product 7 at 1 and index 1 is product 10 at the stock; both
        // refused clicks left the server unchanged.
        assertEquals("1," + stock, Buy.cart(user).getJSONObject(0).getString("buySum") + ","
                + Buy.cart(user).getJSONObject(1).getString("buySum"));
        Mall.click(main.findViewById(R.id.ification_submit));
        assertEquals("请选择商品", getTextOfLatestToast());
        // With nothing selected, checkout shows a toast and starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cartScreenOfTheGoodsPageChecksOut() throws Exception {
        User user = Mall.login("13800060203");
        Buy.putInCart(user, "6", "M", "139", 2);
        Buy.putInCart(user, "3", "混合装", "79", 1);
        GoodsActivity goods = Buy.goods(Mall.main(), "6");
        // goods_message_real on the goods page opens the cart screen.
        Mall.click(goods.findViewById(R.id.goods_message_real));
        IficationActivity cart = Mall.follow(goods, IficationActivity.class);
        list = cart.findViewById(R.id.ification_list);
        // A delete reloads the screen twice; the lines and the goods below them show once.
        click("每日坚果 30包", R.id.item_ification_check);
        Mall.click(cart.findViewById(R.id.tv_title_edit));
        Mall.click(cart.findViewById(R.id.ification_delete));
        Buy.confirm("确定");
        // One shop, one line, and 10 goods in the grid below the cart.
        assertEquals("1 1 10", list.getExpandableListAdapter().getGroupCount() + " "
                + list.getExpandableListAdapter().getChildrenCount(0) + " " + ((GridView) cart.findViewById(R.id.ification_like)).getAdapter().getCount());
        assertEquals("2", Buy.text(Buy.row(list, R.id.item_ification_name, "商务长袖衬衫").findViewById(R.id.item_ification_sum)));
        // The cart has no pages: an upward pull ends at once and leaves the lines as they are.
        Buy.pullUp(list);
        assertEquals(0f, list.getTranslationY(), 0f);
        assertEquals("2", Buy.text(Buy.row(list, R.id.item_ification_name, "商务长袖衬衫").findViewById(R.id.item_ification_sum)));
        Mall.click(cart.findViewById(R.id.ification_allcheck));
        Mall.click(cart.findViewById(R.id.ification_submit));
        // The shirt is the only line left: 139 × 2 = 278.0.
        assertEquals("¥278.0", Buy.text(Mall.follow(cart, OrderActivity.class).findViewById(R.id.allmoney)));
    }
}
