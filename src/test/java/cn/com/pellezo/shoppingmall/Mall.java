package cn.com.pellezo.shoppingmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import butterknife.internal.DebouncingOnClickListener;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.pellezo.shoppingmall.bean.User;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.util.Constants;
import mallstub.MallServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the server stand-in started in-process (once a run) with Constants pointed at it,
 * its console kept for the SMS codes it prints, and waiting for replies on the main looper.
 */
public final class Mall {
    private static MallServer server;
    private static final StringBuilder console = new StringBuilder();

    private Mall() {
    }

    /** Starts the server stand-in if needed and points Constants at it. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                private final ByteArrayOutputStream line = new ByteArrayOutputStream();

                @Override
                public synchronized void write(int b) {
                    line.write(b);
                    if (b == '\n') {
                        String text = new String(line.toByteArray(), StandardCharsets.UTF_8);
                        line.reset();
                        out.print(text);
                        synchronized (console) {
                            console.append(text);
                        }
                    }
                }
            }, true, "UTF-8"));
            server = MallServer.start(0);
        }
        // ButterKnife blocks clicks until the main looper re-enables them; a test that ended
        // right after a click leaves them blocked for the next test's fresh looper.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        Constants.BASE_URL = "http://127.0.0.1:" + server.port() + "/mall/";
        Constants.IMAGEURL = Constants.BASE_URL + "img/";
    }

    /** Posts a form to the server stand-in, as the app does, and returns the reply. */
    public static JSONObject post(String path, String... keysAndValues) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keysAndValues[i]).append('=')
                    .append(URLEncoder.encode(keysAndValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.BASE_URL + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8")) {
            return JSON.parseObject(scanner.useDelimiter("\\A").next());
        }
    }

    /** Logs a user in through the server (SMS code, then register) and stores it as the app does. */
    public static User login(String phone) throws Exception {
        post(Constants.SMS, "userPhone", phone);
        User user = post(Constants.REGISTER, "userPhone", phone, "smsCode", smsCode(phone))
                .getObject("result", User.class);
        Constants.setUser(RuntimeEnvironment.getApplication(), user);
        return user;
    }

    /** The last SMS code the server printed for this phone. */
    public static String smsCode(String phone) {
        String text;
        synchronized (console) {
            text = console.toString();
        }
        Matcher m = Pattern.compile("SMS code for " + phone + ": (\\d+)").matcher(text);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            sleep();
        }
    }

    /** Starts the app's launcher screen and waits for its replies. */
    public static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /** Taps a tab of the main screen: 0 home, 1 category, 2 circle, 3 cart, 4 mine. */
    public static void tab(MainActivity main, int index) {
        click(((ViewGroup) main.findViewById(R.id.main_tab)).getChildAt(index));
    }

    /** Clicks and waits for the replies (ButterKnife also takes only one click per looper turn). */
    public static void click(View view) {
        view.performClick();
        settle();
    }

    /** Builds the screen the activity started last, checking that it is of this class. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return next;
    }

    /** Runs the main looper until no reply has come for a while (requests answered and handled). */
    public static void settle() {
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10000;
        while (System.currentTimeMillis() - quietSince < 300 && System.currentTimeMillis() < end) {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).idle();
                quietSince = System.currentTimeMillis();
            }
            sleep();
        }
    }

    /**
     * Waits out a spinner still showing from an earlier pull (the screens end some only by a
     * timeout of up to 20 s), then drags a finger down (refresh) or up (load more) over the view.
     */
    public static void pull(View view, boolean down) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = down ? 300 : -300;
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 6 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 10, action, x, y + dy * i / 6, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
