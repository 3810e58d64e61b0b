/*
 * Tests PublishActivity, reached from the feed or from a goods page's share dialog. pick answers
 * the image picker with real PNG files, submit types the text and taps publish, and newestPost
 * reads back what the server stored. Each test therefore checks both the screen and the saved
 * post. The refusals covered are empty text and a guest user, and a seventh picture is dropped.
 */
package cn.com.pellezo.shoppingmall.circle;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.bean.CircleBean;
import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.activity.GoodsActivity;
import cn.com.pellezo.shoppingmall.ui.activity.LoadingActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.ui.activity.PublishActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: publishing a post, with pictures or about a goods, and its refusals. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {
    @Before
    public void setUp() throws Exception {
        Mall.start();
    }

    private static PublishActivity openPublish(MainActivity main) {
        CircleFeedTest.openCircle(main);
        main.findViewById(R.id.circle_edit).performClick();
        // Builds the publish screen from the intent that the feed's edit button started.
        return Robolectric.buildActivity(PublishActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Taps the add cell and answers the picker (request 188) with the Uris of that many image files. */
    private static File[] pick(PublishActivity publish, int count) throws Exception {
        GridView grid = publish.findViewById(R.id.publish_gridview);
        // The last grid cell is the add cell, and clicking it launches the picker.
        grid.performItemClick(grid.getChildAt(grid.getChildCount() - 1), grid.getCount() - 1, 0);
        ShadowActivity.IntentForResult picker = shadowOf(publish).getNextStartedActivityForResult();
        // The result below is delivered against this request, so its code must be 188.
        assertEquals(188, picker.requestCode);
        File[] files = new File[count];
        ClipData clip = null;
        for (int i = 0; i < count; i++) {
            files[i] = new File(publish.getFilesDir(), "photo" + i + ".png");
            // The widths 4, 5, 6 and so on differ, so each file has different bytes, and a swapped
            // or mixed-up upload fails the byte comparison.
            ImageIO.write(new BufferedImage(4 + i, 4, BufferedImage.TYPE_INT_RGB), "png", files[i]);
            ClipData.Item item = new ClipData.Item(Uri.fromFile(files[i]));
            // The first Uri creates the ClipData and each later one is added to it, as in a
            // multi-select result.
            if (clip == null) {
                clip = new ClipData("photos", new String[]{"image/png"}, item);
            } else {
                clip.addItem(item);
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivers RESULT_OK with the clip to the activity as the picker's answer.
        shadowOf(publish).receiveResult(picker.intent, Activity.RESULT_OK, data);
        return files;
    }

    private static void submit(PublishActivity publish, String text) {
        ((EditText) publish.findViewById(R.id.publish_context)).setText(text);
        publish.findViewById(R.id.publish_submit).performClick();
        Mall.settle();
    }

    private static JSONObject newestPost() throws Exception {
        JSONArray list = Mall.post(Constants.CICLELIST, "pageSize", "1").getJSONObject("result").getJSONArray("list");
        // With no posts, the empty object makes getString("id") return null instead of throwing.
        return list.isEmpty() ? new JSONObject() : list.getJSONObject(0);
    }

    @Test
    public void postsTextWithPicturesAndTheFeedShowsItFirst() throws Exception {
        User user = Mall.login("13800070101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PublishActivity publish = openPublish(main);
        File[] files = pick(publish, 2);
        // The grid holds two pictures plus the add cell.
        assertEquals(3, ((GridView) publish.findViewById(R.id.publish_gridview)).getCount());
        submit(publish, "两张照片");
        // A successful publish closes the screen.
        assertEquals(true, publish.isFinishing());
        JSONObject post = newestPost();
        assertEquals(user.getId(), post.getString("userId"));
        // Text-only content is stored as JSON with just a content field.
        assertEquals("{\"content\":\"两张照片\"}", post.getString("content"));
        String[] paths = post.getString("logoUrl").split(",");
        // logoUrl holds the uploaded paths, comma-separated, one per picture.
        assertEquals(2, paths.length);
        File served = new File(publish.getCacheDir(), "served.png");
        try (InputStream in = new URL(Constants.IMAGEURL + paths[1]).openStream()) {
            Files.copy(in, served.toPath());
        }
        // The second served picture must equal the second picked file byte for byte, so both the
        // order and the contents survive the upload.
        assertArrayEquals(Files.readAllBytes(files[1].toPath()), Files.readAllBytes(served.toPath()));
        CircleBean first = (CircleBean) CircleFeedTest.openCircle(main).getItemAtPosition(0);
        assertEquals(post.getString("id"), first.getId());
        // The feed's first item is the new post, and its first picture has Constants.IMAGEURL as a
        // prefix.
        assertEquals(Constants.IMAGEURL + paths[0], first.getImgUrl().get(0));
    }

    @Test
    public void postsAboutAGoodsSharedFromTheGoodsPage() throws Exception {
        Mall.login("13800070102");
        // Goods 3 is opened directly through its id extra.
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, new Intent().putExtra("id", "3")).setup().get();
        Mall.settle();
        goods.findViewById(R.id.goods_share).performClick();
        // The share dialog's entry starts the publish screen carrying that goods.
        ShadowDialog.getLatestDialog().findViewById(R.id.share_ification).performClick();
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(goods).getNextStartedActivity()).setup().get();
        assertEquals("每日坚果 30包", CircleFeedTest.text(publish.getWindow().getDecorView(), R.id.publish_goodsname));
        submit(publish, "好吃");
        assertEquals(true, publish.isFinishing());
        JSONObject content = JSONObject.parseObject(newestPost().getString("content"));
        assertEquals("好吃", content.getString("content"));
        // The goods travels inside the content JSON under goods.
        assertEquals("3", content.getJSONObject("goods").getString("id"));
    }

    @Test
    public void refusesEmptyTextAndGuestsAndKeepsSixPictures() throws Exception {
        Mall.login("13800070103");
        PublishActivity publish = openPublish(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The current newest id is kept so the guest attempt below can be shown to add no post.
        String before = newestPost().getString("id");
        submit(publish, "");
        assertEquals("请输入发帖内容", ShadowToast.getTextOfLatestToast());
        // Empty text toasts and leaves the screen open.
        assertFalse(publish.isFinishing());

        pick(publish, 7);
        GridView grid = publish.findViewById(R.id.publish_gridview);
        // Seven are picked and six are kept. Item 5 is photo5's path, so the first six stay in
        // order, photo6 is dropped and no add cell remains.
        assertEquals(6, grid.getCount());
        assertEquals(new File(publish.getFilesDir(), "photo5.png").getPath(), grid.getAdapter().getItem(5));

        // Clearing the user makes this a guest's submit, which opens the login screen.
        Constants.setUser(publish, null);
        submit(publish, "游客");
        assertEquals(LoadingActivity.class.getName(), shadowOf(publish).getNextStartedActivity().getComponent().getClassName());
        // The newest post is unchanged, so nothing was saved.
        assertEquals(before, newestPost().getString("id"));
    }
}
