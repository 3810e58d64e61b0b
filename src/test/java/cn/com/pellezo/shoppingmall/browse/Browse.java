package cn.com.pellezo.shoppingmall.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;


import java.util.ArrayList;
import java.util.List;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;

import static org.robolectric.Shadows.shadowOf;

/** Steps the browsing tests share. */
final class Browse {
    private Browse() {
    }

    static String started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** A finger dragged down (dy > 0: refresh) or up (load more) across the view's middle. */
    static void pull(View layout, float dy) {
        pull(layout, layout.getHeight() / 2f, dy);
    }

    /** The same drag, starting at this height in the view. */
    static void pull(View layout, float y, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, x, y + dy * Math.min(i, 10) / 10, 0));
        }
        Mall.settle();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The names of the goods listed by an adapter view, or by a server reply. */
    static List<String> names(AdapterView<?> list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((GoodsBean) list.getAdapter().getItem(i)).getProductName());
        }
        return names;
    }

    static List<String> names(JSONArray goods) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < goods.size(); i++) {
            names.add(goods.getJSONObject(i).getString("productName"));
        }
        return names;
    }
}
