/*
 * Robolectric tests of the order confirmation screen, each run after Mall.start. Addresses and
 * cart lines are put on the server through helpers, and the screen is reached either from the cart
 * tab (tab 3) or from a goods page. The order is placed through the pay-type dialog taken from
 * ShadowDialog. Results are checked both in the UI and on the server, through orders and Buy.cart.
 * Taken together, the tests show that an address sent with isMain "0" is the one the screen shows
 * first, and that a user whose only address has isMain "1" cannot order.
 */
package cn.com.pellezo.shoppingmall.ui.buy;

import android.app.Dialog;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.activity.AddressActivity;
import cn.com.pellezo.shoppingmall.ui.activity.AllOrderActvity;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.activity.OrderActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Order confirmation: address, total, pay type, placing the order. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class OrderTest {
    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    private static void address(User user, String name, String isMain) throws Exception {
        // isMain is sent as a string; every address shares the same phone and location, so only
        // the name tells them apart on screen.
        Mall.post(Constants.ADDUSERADDRESS, "userId", user.getId(), "isMain", isMain, "address", "{\"name\":\"" + name
                + "\",\"phone\":\"13912345678\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"area\":\"西湖区\",\"address\":\"文三路1号\"}");
    }

    private static JSONArray orders(User user) throws Exception {
        // The size of the reply's result array is the number of orders the user has.
        return Mall.post(Constants.GETUSERORDERS, "userId", user.getId()).getJSONArray("result");
    }

    @Test
    public void cartLinesAreOrderedToTheChosenAddressAndLeaveTheCart() throws Exception {
        User user = Mall.login("13800060501");
        // 赵六 goes in with isMain "0" and is the recipient the order screen shows first.
        address(user, "赵六", "0");
        address(user, "钱七", "1");
        Buy.putInCart(user, "3", "混合装", "79", 2);
        Buy.putInCart(user, "7", "1米", "19.9", 1);
        MainActivity main = Mall.main();
        Mall.tab(main, 3);
        // Checking every cart line before submitting brings both lines into the order.
        Mall.click(main.findViewById(R.id.ification_allcheck));
        Mall.click(main.findViewById(R.id.ification_submit));
        OrderActivity order = Mall.follow(main, OrderActivity.class);
        assertEquals("赵六", Buy.text(order.findViewById(R.id.order_peopleName)));
        assertEquals("浙江省杭州市西湖区文三路1号", Buy.text(order.findViewById(R.id.order_address)));
        // 2 × 79 + 1 × 19.9 = 158 + 19.9 = 177.9.
        assertEquals("¥177.9", Buy.text(order.findViewById(R.id.allmoney)));

        Mall.click(order.findViewById(R.id.order_selectAddress));
        AddressActivity addresses = Mall.follow(order, AddressActivity.class);
        // Picking 钱七 in the address list and going back replaces the shown recipient.
        Mall.click(Buy.row((ListView) addresses.findViewById(R.id.address_list), R.id.address_name, "钱七"));
        Buy.back(addresses, order);
        assertEquals("钱七", Buy.text(order.findViewById(R.id.order_peopleName)));

        Mall.click(order.findViewById(R.id.order_submit));
        Dialog pay = ShadowDialog.getLatestDialog();
        // A submit with no pay type chosen only raises a toast; the order is placed on the second
        // submit, after Alipay is picked.
        Mall.click(pay.findViewById(R.id.paytype_submit));
        assertEquals("请选择支付方式", getTextOfLatestToast());
        Mall.click(pay.findViewById(R.id.paytype_alipay));
        Mall.click(pay.findViewById(R.id.paytype_submit));
        assertEquals("订单创建成功", getTextOfLatestToast());
        // Placing the order opens the all-orders screen and finishes the confirmation screen.
        Mall.follow(order, AllOrderActvity.class);
        assertTrue(order.isFinishing());
        // Two orders are now on the server, and the first carries the address picked on screen,
        // not the first one shown.
        assertEquals(2, orders(user).size());
        assertTrue(orders(user).getJSONObject(0).getString("userAddress").contains("钱七"));
        // The lines leave the cart both on the server and in the cart tab's list, which has no
        // groups left.
        assertEquals(0, Buy.cart(user).size());
        assertEquals(0, ((ExpandableListView) main.findViewById(R.id.ification_list)).getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void withoutADefaultAddressTheOrderIsRefused() throws Exception {
        User user = Mall.login("13800060502");
        // The only address has isMain "1", so the user has no default address.
        address(user, "孙八", "1");
        GoodsActivity goods = Buy.goods(Mall.main(), "5");
        Mall.click(goods.findViewById(R.id.goods_purchase));
        Mall.click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_goods_buy));
        OrderActivity order = Mall.follow(goods, OrderActivity.class);
        // With no default address, order_select is visible on the screen.
        assertEquals(View.VISIBLE, order.findViewById(R.id.order_select).getVisibility());
        Mall.click(order.findViewById(R.id.order_submit));
        Mall.click(ShadowDialog.getLatestDialog().findViewById(R.id.paytype_wechat));
        Mall.click(ShadowDialog.getLatestDialog().findViewById(R.id.paytype_submit));
        // The submit is refused with a toast asking for a delivery address: no order reaches the
        // server and no screen is started.
        assertEquals("请设置收货地址", getTextOfLatestToast());
        assertEquals(0, orders(user).size());
        assertNull(shadowOf(order).getNextStartedActivity());
    }
}
