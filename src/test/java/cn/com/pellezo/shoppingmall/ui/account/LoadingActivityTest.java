/*
 * Tests the SMS login screen: the flow from the mine tab, the resend countdown, and each refusal.
 * The send button asks for a code and then turns into a countdown label, Mall.smsCode reads the
 * code the server issued, and the login button checks it. Steps that wait on network replies use
 * Mall.await, while the countdown is moved along by idling the main looper's clock.
 */
package cn.com.pellezo.shoppingmall.ui.account;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.com.pellezo.shoppingmall.Mall;
import cn.com.pellezo.shoppingmall.R;
import cn.com.pellezo.shoppingmall.ui.activity.LoadingActivity;
import cn.com.pellezo.shoppingmall.ui.activity.MainActivity;
import cn.com.pellezo.shoppingmall.util.Constants;

import static cn.com.pellezo.shoppingmall.Mall.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {
    @Before
    public void setUp() throws Exception {
        Mall.start();
        // Each test starts as a guest.
        Constants.setUser(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void newUserLogsInBySmsCodeFromTheMineTab() {
        MainActivity main = OtherFragmentTest.mineTab();
        // A guest's login entry on the mine tab opens LoadingActivity.
        click(main.findViewById(R.id.other_loading));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), intent.getComponent().getClassName());
        LoadingActivity login = Robolectric.buildActivity(LoadingActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.loading_phone)).setText("13800050001");
        final TextView send = login.findViewById(R.id.loading_btn);
        click(send);
        // Waits until the button shows its countdown before the issued code is read.
        Mall.await(() -> send.getText().toString().startsWith("重新获取("));
        ((EditText) login.findViewById(R.id.loading_code)).setText(Mall.smsCode("13800050001"));
        click(login.findViewById(R.id.loading_load));
        Mall.await(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800050001", Constants.user.getUserPhone());
        // The mine tab updates in place, and the default name asserted here ends with the phone's
        // last four digits.
        assertEquals("用户0001", ((TextView) main.findViewById(R.id.other_name)).getText().toString());
        Constants.user = null;
        // Rerunning the application's onCreate restores the user, so the login must have been
        // stored and not only held in Constants.user.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("13800050001", Constants.user.getUserPhone());
    }

    @Test
    public void countdownRunsFiftyNineSecondsAndResumesWhenReopened() {
        LoadingActivity login = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.loading_phone)).setText("13800050002");
        final TextView send = login.findViewById(R.id.loading_btn);
        click(send);
        // The label starts at 59 seconds.
        Mall.await(() -> send.getText().toString().equals("重新获取(59s)"));
        String code = Mall.smsCode("13800050002");
        login.finish();
        // The reopened screen picks up the running countdown instead of resetting it.
        LoadingActivity again = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        TextView resumed = again.findViewById(R.id.loading_btn);
        assertEquals("重新获取(59s)", resumed.getText().toString());
        ((EditText) again.findViewById(R.id.loading_phone)).setText("13800050002");
        click(resumed);
        Mall.settle();
        // A click during the countdown sends nothing, because the issued code is unchanged.
        assertEquals("no second SMS while counting", code, Mall.smsCode("13800050002"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        // 59 minus 58 idled seconds leaves 1s.
        assertEquals("重新获取(1s)", resumed.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One more second ends the countdown and brings back the default label.
        assertEquals("获取验证码", resumed.getText().toString());
    }

    @Test
    public void refusesMissingOrWrongPhoneAndCode() throws Exception {
        LoadingActivity login = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        EditText phone = login.findViewById(R.id.loading_phone);
        EditText code = login.findViewById(R.id.loading_code);
        TextView send = login.findViewById(R.id.loading_btn);
        View load = login.findViewById(R.id.loading_load);
        // Each row holds a phone, a code and the expected toast. The rows run in order: a missing
        // phone, a seven-digit phone, a missing code, then a code with none requested.
        String[][] cases = {{"", "", "请输入手机号"}, {"1380005", "", "请输入正确的手机号"},
                {"13800050003", "", "请输入验证码"}, {"13800050003", "123", "请先获取验证码"}};
        for (String[] c : cases) {
            phone.setText(c[0]);
            code.setText(c[1]);
            click(load);
            Mall.settle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        phone.setText("");
        click(send);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        phone.setText("1380005");
        click(send);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // This number has eleven digits but starts with 2, so it gets past the screen's checks and
        // is refused by the server with the same toast.
        phone.setText("23800050003");
        // The toast is reset so the one asserted below must be new and not left over from the
        // previous step.
        ShadowToast.reset();
        click(send);
        Mall.settle();
        assertEquals("server refusal", "请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // A refused send does not start the countdown.
        assertEquals("获取验证码", send.getText().toString());
        phone.setText("13800050003");
        // With nothing answering on port 1, the send fails with the network toast and the label
        // stays as it was.
        Constants.BASE_URL = "http://127.0.0.1:1/mall/";
        click(send);
        Mall.await(() -> "网络不给力啊".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("获取验证码", send.getText().toString());
        // A fresh Mall.start comes before the next send, which must get a code issued.
        Mall.start();
        click(send);
        Mall.await(() -> Mall.smsCode("13800050003") != null);
        code.setText("000000");
        click(load);
        Mall.settle();
        // A wrong code toasts, keeps the screen open and leaves no user.
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(Constants.user);
    }
}
