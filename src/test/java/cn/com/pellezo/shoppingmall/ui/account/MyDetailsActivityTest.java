/*
 * Robolectric tests for the profile screen that the mine tab opens: renaming with a picked avatar,
 * refusing a blank name and a cancelled pick, and signing out. Each test starts with Mall.start,
 * logs in with its own phone number and reaches MyDetailsActivity through openProfile. It then
 * checks the outcome in three places: Constants.user and the stored user, the server's
 * USERINFORMATION reply, and the MainActivity the profile came from. pick answers the avatar's
 * picker with a chosen result, and awaitPicture advances the main looper until a loaded image
 * replaces the default drawable.
 */
package cn.com.pellezo.shoppingmall.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.activity.AddressActivity;
import cn.com.pellezo.shoppingmall.ui.activity.LoadingActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MyDetailsActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static cn.com.pellezo.shoppingmall.Mall.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyDetailsActivityTest {
    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    @Test
    public void newNameAndPickedAvatarAreSavedAndShownOnTheMineTab() throws Exception {
        // The test expects the default name to be "用户" plus the phone's last four digits, so
        // 13800050101 gives "用户0101".
        User user = Mall.login("13800050101");
        MainActivity main = OtherFragmentTest.mineTab();
        MyDetailsActivity details = openProfile(main);
        EditText name = details.findViewById(R.id.my_name);
        assertEquals("用户0101", name.getText().toString());
        assertEquals("13800050101", ((TextView) details.findViewById(R.id.my_account)).getText().toString());
        // Before any pick the avatar shows the allbg resource; awaitPicture later relies on this
        // to tell the default from a loaded picture.
        assertEquals(R.drawable.allbg, shadowOf(((ImageView) details.findViewById(R.id.my_head)).getDrawable())
                .getCreatedFromResId());

        // The picked image is a copy of allbg written into the app's files directory, so its byte
        // length can be compared with what the server serves back.
        File image = new File(details.getFilesDir(), "me.png");
        try (InputStream in = details.getResources().openRawResource(R.drawable.allbg);
             FileOutputStream out = new FileOutputStream(image)) {
            byte[] buf = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 8192 bytes is written as read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        pick(details, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        // The pick is settled before the name changes, so the save below sends the new avatar
        // together with the name.
        Mall.settle();
        name.setText("小明");
        click(details.findViewById(R.id.tv_title_edit));
        // The save is asynchronous; the success toast "保存成功" marks that it has finished.
        Mall.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        String headerUrl = Constants.user.getHeaderUrl();
        assertNotEquals("", headerUrl);
        User stored = Constants.loadUser(RuntimeEnvironment.getApplication());
        assertEquals("小明", stored.getUserName());
        assertEquals(headerUrl, stored.getHeaderUrl());
        User server = Mall.post(Constants.USERINFORMATION, "id", user.getId()).getObject("result", User.class);
        assertEquals("小明", server.getUserName());
        assertEquals(headerUrl, server.getHeaderUrl());
        // The uploaded file is fetched from IMAGEURL plus the new header path and counted byte by
        // byte; the count must equal the length of me.png.
        try (InputStream in = new URL(Constants.IMAGEURL + headerUrl).openStream()) {
            int size = 0;
            while (in.read() >= 0) {
                size++;
            }
            assertEquals(image.length(), size);
        }
        // The mine tab of the MainActivity that opened the profile already shows the new name,
        // without being reopened.
        assertEquals("小明", ((TextView) main.findViewById(R.id.other_name)).getText().toString());
        awaitPicture((ImageView) main.findViewById(R.id.other_head));
        // A freshly opened profile also loads the uploaded picture in place of allbg.
        awaitPicture((ImageView) openProfile(main).findViewById(R.id.my_head));

        click(details.findViewById(R.id.my_address_edit));
        Intent address = shadowOf(details).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), address.getComponent().getClassName());
        // Robolectric only records the started intent, so the address list is built from it by
        // hand.
        AddressActivity list = Robolectric.buildActivity(AddressActivity.class, address).setup().get();
        Mall.settle();
        assertEquals("选择收货地址", ((TextView) list.findViewById(R.id.tv_title_name)).getText().toString());
    }

    @Test
    public void emptyNameAndCancelledPickChangeNothing() throws Exception {
        User user = Mall.login("13800050102");
        MyDetailsActivity details = openProfile(OtherFragmentTest.mineTab());
        // A cancelled pick carries no data intent, so null is passed.
        pick(details, Activity.RESULT_CANCELED, null);
        ((EditText) details.findViewById(R.id.my_name)).setText("  ");
        click(details.findViewById(R.id.tv_title_edit));
        Mall.settle();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        User server = Mall.post(Constants.USERINFORMATION, "id", user.getId()).getObject("result", User.class);
        assertEquals("用户0102", server.getUserName());
        // Neither the server nor the stored user gets a header path, so the cancelled pick
        // uploaded nothing.
        assertEquals("", server.getHeaderUrl());
        assertEquals("", Constants.loadUser(RuntimeEnvironment.getApplication()).getHeaderUrl());
    }

    @Test
    public void signOutEmptiesTheStoredUserAndEntriesAskToLogInAgain() throws Exception {
        Mall.login("13800050103");
        MainActivity main = OtherFragmentTest.mineTab();
        MyDetailsActivity details = openProfile(main);
        click(details.findViewById(R.id.my_signout));
        // Signing out finishes the profile screen at once and clears the logged-in state.
        assertTrue(details.isFinishing());
        assertFalse(Constants.isLoging());
        // The application's onCreate is run again, as on a fresh start, to show that the sign-out
        // still holds afterwards.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("", Constants.user.getId());
        assertFalse(Constants.isLoging());
        assertEquals("未登录", ((TextView) main.findViewById(R.id.other_name)).getText().toString());
        // The mine tab falls back to "未登录" and the default allbg head.
        assertEquals(R.drawable.allbg, shadowOf(((ImageView) main.findViewById(R.id.other_head)).getDrawable())
                .getCreatedFromResId());
        click(main.findViewById(R.id.other_loading));
        assertEquals(LoadingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The same entry that opened the profile now starts only LoadingActivity and nothing after
        // it.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Must be called while the mine tab is showing; getNextStartedActivity consumes the intent
     * that the click started.
     */
    private static MyDetailsActivity openProfile(MainActivity main) {
        click(main.findViewById(R.id.other_loading));
        MyDetailsActivity details = Robolectric.buildActivity(MyDetailsActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Mall.settle();
        return details;
    }

    /** Picks in the system picker that the avatar opened (request 188), or cancels it. */
    private static void pick(MyDetailsActivity details, int result, Intent data) {
        click(details.findViewById(R.id.my_head));
        // The avatar starts the picker for a result, so it is read from the for-result queue
        // rather than the plain one.
        Intent picker = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The result goes back to the activity with the picker's own intent, so it arrives under
        // the request code that the activity used.
        shadowOf(details).receiveResult(picker, result, data);
    }

    /** Picasso batches its replies on a delay, so the clock is moved on while waiting. */
    private static void awaitPicture(final ImageView view) {
        Mall.await(() -> {
            // Each poll advances the clock by 100 ms so that the delayed batch is delivered.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Drawable d = view.getDrawable();
            return d != null && shadowOf(d).getCreatedFromResId() != R.drawable.allbg;
        });
    }
}
