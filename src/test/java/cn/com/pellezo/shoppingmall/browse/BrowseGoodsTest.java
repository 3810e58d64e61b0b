/*
 * Covers the goods detail screen opened from the first "guess you like" cell on home: its fields
 * against the GOODSDETAILS reply, collecting and uncollecting, customer service, sharing by copy
 * and by publish, and the two links to the shop. A second test checks that a guest is sent to
 * LoadingActivity and that a collect the server refuses leaves the star empty. A third breaks
 * BASE_URL so the details fail, then checks that the buy and share buttons start nothing. The
 * helpers open, star and collected give the detail screen, the star's drawable resource and the
 * server's collection list.
 */
package cn.com.pellezo.shoppingmall.browse;

import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.LoadingActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.activity.PublishActivity;
import cn.com.pellezo.shoppingmall.ui.activity.ShopActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Goods detail (GoodsActivity): what it shows, collect, share, customer service and the shop. */
@RunWith(RobolectricTestRunner.class)
public class BrowseGoodsTest {
    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    @Test
    public void goodsShowsItsDetailsAndItsButtonsWork() throws Exception {
        // The logged-in user is what collected(user) asks the server about, and what the collect
        // button acts for.
        User user = Mall.login("13800040201");
        GoodsActivity goods = open();
        String id = goods.getIntent().getStringExtra("id");
        JSONObject detail = Mall.post(Constants.GOODSDETAILS, "productId", id).getJSONObject("result");
        JSONObject shop = detail.getJSONObject("merchant");
        // Price fields may hold a range joined by "～"; only the part before it is expected, so
        // "12～20" gives "¥ 12". The order of this array matches ids below, index by index.
        String[] shown = {detail.getString("productName"), "¥ " + detail.getString("price").split("～")[0],
                "原价" + detail.getString("oldPrice").split("～")[0], "销量: " + detail.getIntValue("buySum"),
                "库存: " + detail.getString("inventory"), shop.getString("merchantName"), shop.getString("majorBusiness")};
        int[] ids = {R.id.goods_name, R.id.goods_money, R.id.goods_oldmoney, R.id.goods_sales, R.id.goods_stock,
                R.id.goods_shopname, R.id.goods_shoptype};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], Browse.text(goods, ids[i]));
        }
        // The introduction is loaded into the WebView as part of a larger page, so the check is
        // containment, not equality.
        assertTrue(shadowOf((WebView) goods.findViewById(R.id.newsweb)).getLastLoadData().data.contains(detail.getString("introduction")));
        // The recommended grid under the details is expected to hold exactly 10 goods.
        assertEquals(10, ((GridView) goods.findViewById(R.id.goods_re)).getAdapter().getCount());

        // Collect and uncollect: the star and the server's list follow.
        assertEquals(R.drawable.good_scno, star(goods));
        Mall.click(goods.findViewById(R.id.goods_shoucang));
        assertEquals(R.drawable.good_scyes, star(goods));
        // After one collect, the server's list for this user starts with this goods.
        assertEquals(id, collected(user).getJSONObject(0).getString("productId"));
        Mall.click(goods.findViewById(R.id.goods_shoucang));
        assertEquals(R.drawable.good_scno, star(goods));
        // Uncollecting must remove it; the list ends empty because this user collected nothing
        // else.
        assertEquals(0, collected(user).size());

        Mall.click(goods.findViewById(R.id.goods_kefu));
        assertEquals("暂时没有客服为您服务", ShadowToast.getTextOfLatestToast());

        Mall.click(goods.findViewById(R.id.goods_share));
        Mall.click(ShadowDialog.getLatestDialog().findViewById(R.id.share_copy));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager clipboard = (ClipboardManager) goods.getSystemService(Context.CLIPBOARD_SERVICE);
        // The id is followed by "&" in the copied link, so a longer id that only starts with the
        // same digits would not match.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("productId=" + id + "&"));
        Mall.click(goods.findViewById(R.id.goods_share));
        Mall.click(ShadowDialog.getLatestDialog().findViewById(R.id.share_ification));
        // The publish screen is prefilled with the same name and price text that the detail screen
        // shows.
        PublishActivity publish = Mall.follow(goods, PublishActivity.class);
        assertEquals(shown[0], Browse.text(publish, R.id.publish_goodsname));
        assertEquals(shown[1], Browse.text(publish, R.id.publish_goodsmoney));

        // The shop button and the shop header must each start ShopActivity with the merchant's id
        // as "shopid".
        for (int button : new int[]{R.id.goods_shop, R.id.goods_shangpu}) {
            Mall.click(goods.findViewById(button));
            assertEquals(shop.getString("id"), Mall.follow(goods, ShopActivity.class).getIntent().getStringExtra("shopid"));
        }
    }

    @Test
    public void guestsGoToLoginAndARefusedCollectKeepsTheStar() throws Exception {
        Constants.setUser(RuntimeEnvironment.getApplication(), null);
        GoodsActivity goods = open();
        for (int button : new int[]{R.id.goods_shoucang, R.id.goods_kefu}) {
            Mall.click(goods.findViewById(button));
            // Each guarded button starts LoadingActivity instead of acting; Browse.started takes
            // that intent off Robolectric's queue, so each pass sees only its own.
            assertEquals(LoadingActivity.class.getName(), Browse.started(goods));
        }
        // No toast at all: the guest is only redirected.
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Collected elsewhere while the page was open: the server refuses, the star stays empty.
        User user = Mall.login("13800040202");
        // The collect goes straight to the server, so the open page still shows the goods as not
        // collected.
        Mall.post(Constants.COLLECTION, "userId", user.getId(), "productId", goods.getIntent().getStringExtra("id"));
        Mall.click(goods.findViewById(R.id.goods_shoucang));
        assertEquals("已经收藏过该商品", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.good_scno, star(goods));
        // Still 1: the refused tap added no second entry.
        assertEquals(1, collected(user).size());
    }

    @Test
    public void aPageWhoseDetailsFailedToLoadIgnoresItsBuyAndShareButtons() {
        MainActivity main = Mall.main();
        // The extra path segment makes every later request miss, and the detail screen opens after
        // this, so its details never load.
        Constants.BASE_URL += "gone/";
        Mall.click(((GridView) main.findViewById(R.id.home_like)).getChildAt(0));
        GoodsActivity goods = Mall.follow(main, GoodsActivity.class);
        // Any screen started by these taps or by the share dialog would stay queued and make the
        // final assertNull fail.
        for (int button : new int[]{R.id.goods_type, R.id.goods_addcar, R.id.goods_purchase}) {
            Mall.click(goods.findViewById(button));
        }
        Mall.click(goods.findViewById(R.id.goods_share));
        Mall.click(ShadowDialog.getLatestDialog().findViewById(R.id.share_ification));
        assertNull(Browse.started(goods));
    }

    /** The first goods of the home screen's "guess you like", opened with a tap. */
    private static GoodsActivity open() {
        MainActivity main = Mall.main();
        Mall.click(((GridView) main.findViewById(R.id.home_like)).getChildAt(0));
        return Mall.follow(main, GoodsActivity.class);
    }

    private static int star(GoodsActivity goods) {
        // Reads which drawable resource the star was created from, through Robolectric's shadow,
        // so the test can compare resource ids.
        return shadowOf(((ImageView) goods.findViewById(R.id.goods_shoucangimg)).getDrawable()).getCreatedFromResId();
    }

    private static JSONArray collected(User user) throws Exception {
        return Mall.post(Constants.GETPRODUCTCOLLECTIONLIST, "userId", user.getId()).getJSONArray("result");
    }
}
