package com.bravavan.card_detective;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.bravavan.card_detective.activity.LoginActivity;
import com.bravavan.card_detective.activity.NextLoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import appserver.AppServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @BeforeClass
    public static void startServer() {
        TestServer.restart();
    }

    @Before
    public void loggedOut() {
        SPUtils.getInstance("user").clear();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.phone_input)).setText(phone);
        ((EditText) activity.findViewById(R.id.password_input)).setText(password);
        activity.findViewById(R.id.login_button).performClick();
        return activity;
    }

    /** The text of the latest toast (ToastUtils shows it in its own view). */
    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void rightPasswordStoresTheUserAndCloses() throws InterruptedException {
        LoginActivity activity = login("13800138000", "123456");
        waitFor(activity::isFinishing);
        SPUtils user = SPUtils.getInstance("user");
        assertEquals("13800138000", user.getString("mobile"));
        assertEquals("10001", user.getString("userId"));
        assertEquals("卡探用户", user.getString("userName"));
        assertFalse(user.getString("token").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws InterruptedException {
        LoginActivity activity = login("13800138000", "654321");
        waitFor(() -> "密码错误".equals(toast()));
        assertFalse(activity.isFinishing());
        assertTrue(SPUtils.getInstance("user").getString("token").isEmpty());
    }

    @Test
    public void refusedInputSendsNothing() {
        String[][] cases = {{"", "123456", "用户名不能为空哦!"}, {"13800138000", "", "密码不能为空哦!"},
                {"1380013800", "123456", "请输入正确的手机号"}};
        for (String[] c : cases) {
            LoginActivity activity = login(c[0], c[1]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(c[2], toast());
            assertFalse(activity.loginApi.loading);
        }
    }

    @Test
    public void codeTabSendsTheCodeAndOpensTheNextStep() throws InterruptedException {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.code_tab_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.code_panel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.password_panel).getVisibility());
        ((EditText) activity.findViewById(R.id.sms_phone_input)).setText("13800138000");
        activity.findViewById(R.id.get_code_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NextLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800138000", next.getStringExtra("number"));
        activity.findViewById(R.id.password_tab_layout).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.password_panel).getVisibility());
    }

    @Test
    public void unreachableServerReachesOnFailure() throws InterruptedException {
        AppServer.start(8099).stop();
        try {
            LoginActivity activity = login("13800138000", "123456");
            waitFor(() -> "连接服务器失败!".equals(toast()));
            assertFalse(activity.loginApi.loading);
        } finally {
            TestServer.restart();
        }
    }
}
