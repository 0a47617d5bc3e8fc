/*
 * Tests LoginActivity through TestServer.logIn, with the user store emptied before each test. A
 * right password stores the server's user and closes the screen, and a wrong one shows the
 * server's message. Input refused on the client never starts a request, and an unreachable server
 * reports the failure and clears loading.
 */
package com.bravavan.card_detective;

import static com.bravavan.card_detective.TestServer.logIn;
import static com.bravavan.card_detective.TestServer.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.bravavan.card_detective.activity.LoginActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    @Test
    public void rightPasswordStoresTheUserAndCloses() {
        // logIn returns the activity it drove; finishing is how a successful login ends.
        assertTrue(logIn("13800138000", "123456").isFinishing());
        SPUtils user = SPUtils.getInstance("user");
        assertEquals("13800138000", user.getString("mobile"));
        assertEquals("10001", user.getString("userId"));
        assertEquals("卡探用户", user.getString("userName"));
        assertFalse(user.getString("token").isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity activity = logIn("13800138000", "654321");
        assertEquals("密码错误", toast());
        assertFalse(activity.isFinishing());
        // The stored token reads as an empty string, not null, because SPUtils returns "" for an
        // absent key.
        assertTrue(SPUtils.getInstance("user").getString("token").isEmpty());
    }

    @Test
    public void refusedInputSendsNothing() {
        // Each case is username, password and expected toast; the third number has only ten
        // digits.
        String[][] cases = {{"", "123456", "用户名不能为空哦!"}, {"13800138000", "", "密码不能为空哦!"},
                {"1380013800", "123456", "请输入正确的手机号"}};
        for (String[] c : cases) {
            LoginActivity activity = logIn(c[0], c[1]);
            assertEquals(c[2], toast());
            // loading stays false because the input is rejected before any request starts.
            assertFalse(activity.loginRequest.loading);
        }
    }

    @Test
    public void unreachableServerReachesOnFailure() {
        // Starting and then stopping a server on 8099 leaves that port with nothing answering; the
        // finally block brings the shared server back for later tests.
        AppServer.start(8099).stop();
        try {
            LoginActivity activity = logIn("13800138000", "123456");
            assertEquals("连接服务器失败!", toast());
            assertFalse(activity.loginRequest.loading);
        } finally {
            TestServer.restart();
        }
    }
}
