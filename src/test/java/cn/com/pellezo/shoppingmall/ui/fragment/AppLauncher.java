package cn.com.pellezo.shoppingmall.ui.fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.bean.GoodsBean;
import cn.com.pellezo.shoppingmall.bean.MenuBean;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;

/**
 * The start command (README): runs the app the way its host does, under Robolectric, against the
 * server stand-in started in-process, and prints what the home screen shows. Not part of the
 * normal test run: `mvn -q test -Dtest=AppLauncher`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    @Test
    public void run() throws Exception {
        Mall.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final HomeFragment home = (HomeFragment) activity.getSupportFragmentManager().findFragmentByTag("tab0");
        Mall.await(() -> !home.menuBeans.isEmpty());
        System.out.println("Home screen");
        System.out.println("  banner goods ids: " + home.bannerId);
        StringBuilder menu = new StringBuilder();
        for (MenuBean bean : home.menuBeans) {
            menu.append(' ').append(bean.getName());
        }
        System.out.println("  menu:" + menu);
        System.out.println("  recommended goods:");
        for (GoodsBean bean : home.goodsBeans) {
            System.out.println("    " + bean.getId() + " " + bean.getProductName() + " ¥" + bean.getPrice());
        }
        System.out.println("  guess you like: " + home.likegoodsBeans.size() + " goods");
    }
}
