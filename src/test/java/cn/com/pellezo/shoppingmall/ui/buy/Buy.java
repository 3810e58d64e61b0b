package cn.com.pellezo.shoppingmall.ui.buy;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;

import org.robolectric.shadows.ShadowDialog;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.robolectric.Shadows.shadowOf;

/** Steps the buying tests share: screens opened as the app opens them, clicks, rows, cart data. */
final class Buy {
    private Buy() {
    }

    /** The goods page, opened from the home screen's grid. */
    static GoodsActivity goods(MainActivity main, String productId) {
        Mall.tab(main, 0);
        GridView grid = main.findViewById(R.id.home_like);
        for (int i = 0; i < grid.getCount(); i++) {
            if (((GoodsBean) grid.getItemAtPosition(i)).getId().equals(productId)) {
                grid.getAdapter().getView(i, null, grid).performClick();
            }
        }
        return Mall.follow(main, GoodsActivity.class);
    }

    /** Hands the result of a finished screen to the one that started it for a result. */
    static void back(Activity from, Activity to) {
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent,
                shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Mall.settle();
    }

    /** Clicks the latest dialog's button showing this text (confirm dialogs have no ids). */
    static void confirm(String text) {
        Mall.click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, text));
    }

    /** The view under root with this id (any when 0) showing exactly this text. */
    static View find(View root, int id, String text) {
        if (root instanceof TextView && (id == 0 || root.getId() == id) && text.equals(text(root))) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), id, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The row of the list whose view with this id shows this text. */
    static View row(ViewGroup list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), id, text) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + text);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Scrolls the list to its end, then drags it up in its pull layout as a finger does. */
    static void pullUp(ListView list) {
        list.setSelection(list.getCount() - 1);
        Mall.settle();
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() * 0.8f;
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y - Math.min(i, 10) * layout.getHeight() / 20f, 0));
        }
        Mall.settle();
    }

    static void putInCart(User user, String productId, String style, String price, int buySum) throws Exception {
        Mall.post(Constants.SHOPPINGCAR, "userId", user.getId(), "productId", productId, "buySum", String.valueOf(buySum),
                "productSpecification", "{\"style\":\"" + style + "\",\"price\":\"" + price + "\"}");
    }

    /** The user's cart lines on the server, newest first. */
    static JSONArray cart(User user) throws Exception {
        return Mall.post(Constants.SHOPINGCARD, "userId", user.getId()).getJSONObject("result").getJSONArray("list");
    }
}
