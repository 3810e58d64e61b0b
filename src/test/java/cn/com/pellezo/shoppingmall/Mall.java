package cn.com.pellezo.shoppingmall;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.com.pellezo.shoppingmall.util.Constants;
import mallstub.MallServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: the server stand-in started in-process (once a run) with Constants pointed at it,
 * its console kept for the SMS codes it prints, and waiting for replies on the main looper.
 */
public final class Mall {
    private static MallServer server;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    private Mall() {
    }

    /** Starts the server stand-in if needed and points Constants at it. */
    public static synchronized void start() throws Exception {
        if (server == null) {
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (console) {
                        console.write(b);
                    }
                }
            }, true));
            server = MallServer.start(0);
        }
        Constants.BASE_URL = "http://127.0.0.1:" + server.port() + "/mall/";
        Constants.IMAGEURL = Constants.BASE_URL + "img/";
    }

    /** The last SMS code the server printed for this phone. */
    public static String smsCode(String phone) {
        String text;
        synchronized (console) {
            text = new String(console.toByteArray());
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

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
