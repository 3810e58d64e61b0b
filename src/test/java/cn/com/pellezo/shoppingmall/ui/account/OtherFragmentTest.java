/*
 * Tests for the mine tab of MainActivity: where each entry leads with and without a logged-in
 * user, and the clear-cache dialog. ENTRIES and SCREENS are parallel arrays, and the click on
 * ENTRIES[i] must start SCREENS[i]. mineTab is shared with MyDetailsActivityTest.
 */
package cn.com.pellezo.shoppingmall.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.activity.AllOrderActvity;
import cn.com.pellezo.shoppingmall.ui.activity.LoadingActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MessageActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MyDetailsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MyFollowActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MyLogActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static cn.com.pellezo.shoppingmall.Mall.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OtherFragmentTest {
    /**
     * Nine entry ids in screen order; SCREENS below has the same length and order.
     */
    private static final int[] ENTRIES = {R.id.other_all, R.id.other_ddai, R.id.other_ok, R.id.other_talk,
            R.id.other_back, R.id.other_collection, R.id.other_drying, R.id.other_setting, R.id.other_loading};
    /**
     * The first five entries open the same order screen, each on a different page.
     */
    private static final Class<?>[] SCREENS = {AllOrderActvity.class, AllOrderActvity.class,
            AllOrderActvity.class, AllOrderActvity.class, AllOrderActvity.class, MyFollowActivity.class,
            MyLogActivity.class, MessageActivity.class, MyDetailsActivity.class};

    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    /**
     * Tab index 4 is the mine tab; this helper is package-private so that MyDetailsActivityTest
     * can use it.
     */
    static MainActivity mineTab() {
        MainActivity main = Mall.main();
        Mall.tab(main, 4);
        return main;
    }

    @Test
    public void eachEntryOpensItsScreenWhenLoggedIn() throws Exception {
        Mall.login("13800050201");
        MainActivity main = mineTab();
        assertEquals("用户0201", ((TextView) main.findViewById(R.id.other_name)).getText().toString());
        for (int i = 0; i < ENTRIES.length; i++) {
            click(main.findViewById(ENTRIES[i]));
            // getNextStartedActivity consumes each intent, so every loop pass sees only the intent
            // from its own click.
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(SCREENS[i].getName(), intent.getComponent().getClassName());
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<Activity>) SCREENS[i], intent).setup().get();
            Mall.settle();
            assertFalse(screen.isFinishing());
            // Indexes 0 to 4 are the order entries, and each one opens the pager at its own index;
            // for example, other_ddai at index 1 opens page 1.
            if (i < 5) {
                assertEquals(i, ((ViewPager) screen.findViewById(R.id.viewpager)).getCurrentItem());
            }
        }
    }

    @Test
    public void entriesOpenTheLoginScreenWhenNotLoggedIn() {
        // A null user logs out before the tab is built, so the tab shows "未登录".
        Constants.setUser(RuntimeEnvironment.getApplication(), null);
        MainActivity main = mineTab();
        assertEquals("未登录", ((TextView) main.findViewById(R.id.other_name)).getText().toString());
        // Every entry, including settings and the profile, sends a guest to LoadingActivity
        // instead.
        for (int id : ENTRIES) {
            click(main.findViewById(id));
            assertEquals(LoadingActivity.class.getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void clearCacheShowsTheImageFolderSizeAndDeletesTheCache() throws Exception {
        Constants.setUser(RuntimeEnvironment.getApplication(), null);
        MainActivity main = mineTab();
        // Two files go in the images folder and one goes straight into the cache directory, to
        // separate what the dialog counts from what the cache clear removes.
        File images = new File(main.getCacheDir(), "images");
        images.mkdirs();
        File other = new File(main.getCacheDir(), "other.tmp");
        // 1024 + 512 = 1536 bytes, shown as 1.5KB; the 100-byte other.tmp is left out of that
        // figure.
        write(new File(images, "a.jpg"), 1024);
        write(new File(images, "b.jpg"), 512);
        write(other, 100);
        click(main.findViewById(R.id.other_cache));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog has no view ids: the first child of its content view holds the message at
        // index 0 and a row of buttons at index 1.
        ViewGroup root = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("确定删除缓存(1.5KB)", ((TextView) root.getChildAt(0)).getText().toString());
        ViewGroup buttons = (ViewGroup) root.getChildAt(1);
        // The first button cancels: the dialog closes and no file is deleted.
        click(buttons.getChildAt(0));
        assertFalse(dialog.isShowing());
        assertTrue(other.exists());
        click(main.findViewById(R.id.other_cache));
        // The buttons found in the first dialog are clicked again, so the test expects the same
        // dialog to be shown a second time.
        click(buttons.getChildAt(1));
        assertEquals("已清除缓存", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
        assertFalse(images.exists());
        // Confirming removes the whole cache, including the file outside images that the size left
        // out.
        assertFalse(other.exists());
    }

    private static void write(File file, int size) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }
}
