/*
 * Tests buying directly from the goods page: the spec dialog, opened by the purchase button,
 * starts OrderActivity with a single line. The line's shop, name, spec, price and quantity are
 * read from its row, and the total from allmoney.
 */
package cn.com.pellezo.shoppingmall.ui.buy;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.OrderActivity;

import static org.junit.Assert.assertEquals;

/** Goods page → spec dialog → buy now. */
@RunWith(RobolectricTestRunner.class)
public class BuyNowTest {
    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    @Test
    public void orderScreenShowsTheOneGoodsAtTheChosenSpecPriceAndQuantity() throws Exception {
        Mall.login("13800060301");
        GoodsActivity goods = Buy.goods(Mall.main(), "9");
        Mall.click(goods.findViewById(R.id.goods_purchase));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // When the dialog is opened for buying, it hides its add-to-cart button.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_goods_addcar).getVisibility());
        Mall.click(Buy.find(dialog.findViewById(R.id.dialog_goods_specs), 0, "黑色"));
        // The quantity starts at 1, so one plus makes 2.
        Mall.click(dialog.findViewById(R.id.dialog_goods_plus));
        Mall.click(dialog.findViewById(R.id.dialog_goods_buy));

        OrderActivity order = Mall.follow(goods, OrderActivity.class);
        ListView list = order.findViewById(R.id.order_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        int[] ids = {R.id.item_order_name, R.id.item_ordergoods_name, R.id.item_ordergoods_type,
                R.id.item_ordergoods_money, R.id.item_ordergoods_sum};
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            shown.append(Buy.text(row.findViewById(id))).append('|');
        }
        assertEquals("数码小站|蓝牙无线耳机|规格: 黑色|¥199|x2|", shown.toString());
        // The total is the price times the quantity: 199 × 2 = 398.0.
        assertEquals("¥398.0", Buy.text(order.findViewById(R.id.allmoney)));
    }
}
