/*
 * Tests adding goods to the cart from the goods page's spec dialog. Buy.goods opens the page from
 * the home grid; clicks on the dialog choose the spec and quantity; Buy.cart then reads the
 * server's cart to check what was stored. The second test covers a guest being sent to log in, a
 * quantity capped at the stock, and the server refusing a second add beyond the stock.
 */
package cn.com.pellezo.shoppingmall.ui.buy;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.LoadingActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Goods page → spec dialog → add to cart. */
@RunWith(RobolectricTestRunner.class)
public class AddToCartTest {
    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    @Test
    public void chosenSpecAndQuantityGoToTheCartAndTheCartTabReloads() throws Exception {
        User user = Mall.login("13800060101");
        MainActivity main = Mall.main();
        // The cart tab is opened first, so that its list exists and can be checked for a reload
        // after the add.
        Mall.tab(main, 3);
        GoodsActivity goods = Buy.goods(main, "5");
        Mall.click(goods.findViewById(R.id.goods_addcar));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // When the dialog is opened by the add-to-cart button, it hides its buy-now button.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_goods_buy).getVisibility());
        Mall.click(Buy.find(dialog.findViewById(R.id.dialog_goods_specs), 0, "L"));
        // The quantity starts at 1, so one plus makes 2.
        Mall.click(dialog.findViewById(R.id.dialog_goods_plus));
        Mall.click(dialog.findViewById(R.id.dialog_goods_addcar));
        assertEquals("添加成功", getTextOfLatestToast());
        JSONObject line = Buy.cart(user).getJSONObject(0);
        // The three parts are the product id, the buySum, and the style inside the
        // productSpecification JSON: product 5, quantity 2, spec L.
        assertEquals("5 2 L", line.getString("productId") + " " + line.getString("buySum") + " "
                + JSONObject.parseObject(line.getString("productSpecification")).getString("style"));
        ExpandableListView list = main.findViewById(R.id.ification_list);
        // The cart tab's list reloads and shows the new line without being reopened.
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
    }

    @Test
    public void guestGoesToLoginQuantityStaysWithinStockServerRefusesMore() throws Exception {
        Constants.setUser(RuntimeEnvironment.getApplication(), null);
        GoodsActivity goods = Buy.goods(Mall.main(), "10");
        Mall.click(goods.findViewById(R.id.goods_addcar));
        // The guest confirms the add, and the goods page starts the login screen instead.
        Mall.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_goods_addcar));
        Mall.follow(goods, LoadingActivity.class);

        // The same goods page stays in use after the login, with no need to reopen it.
        User user = Mall.login("13800060102");
        // The stock is read from the page's "库存: N" label, leaving only N.
        String stock = Buy.text(goods.findViewById(R.id.goods_stock)).replace("库存: ", "");
        Mall.click(goods.findViewById(R.id.goods_type));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Minus at 1 leaves the quantity at 1.
        Mall.click(dialog.findViewById(R.id.dialog_goods_minus));
        assertEquals("1", Buy.text(dialog.findViewById(R.id.dialog_goods_sum)));
        // Stock clicks take the quantity from 1 to stock, and the last click is refused; with a
        // stock of 5, four clicks reach 5 and the fifth shows "库存不足".
        for (int i = 0; i < Integer.parseInt(stock); i++) {
            Mall.click(dialog.findViewById(R.id.dialog_goods_plus));
        }
        assertEquals("库存不足", getTextOfLatestToast());
        assertEquals(stock, Buy.text(dialog.findViewById(R.id.dialog_goods_sum)));
        Mall.click(dialog.findViewById(R.id.dialog_goods_addcar));
        assertEquals("添加成功", getTextOfLatestToast());

        Mall.click(goods.findViewById(R.id.goods_addcar));
        Mall.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_goods_addcar));
        // The cart already holds the whole stock, so the server refuses one more and the stored
        // buySum stays at the stock.
        assertEquals("库存不足", getTextOfLatestToast());
        assertEquals(stock, Buy.cart(user).getJSONObject(0).getString("buySum"));
    }
}
