/*
 * Robolectric tests of the account screens. Before each test TestServer restarts and the "user"
 * preferences are cleared, so every test starts logged out on fresh data. SMS codes come from
 * standard output: readSms tees System.out into SMS for the whole class, and sms waits for a
 * matching line. Tests drive real activities by typing into fields and clicking, then follow
 * started intents with next and start. The shared helpers logIn, toast and waitFor come from
 * TestServer.
 */
package com.bravavan.card_detective;

import static com.bravavan.card_detective.TestServer.logIn;
import static com.bravavan.card_detective.TestServer.toast;
import static com.bravavan.card_detective.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bravavan.card_detective.activity.AboutUsActivity;
import com.bravavan.card_detective.activity.FeedbackActivity;
import com.bravavan.card_detective.activity.ForGetPassWordActivity;
import com.bravavan.card_detective.activity.ForgetNewSetPasswordActivity;
import com.bravavan.card_detective.activity.HomeActivity;
import com.bravavan.card_detective.activity.LoginActivity;
import com.bravavan.card_detective.activity.NextLoginActivity;
import com.bravavan.card_detective.activity.PrivacyActivity;
import com.bravavan.card_detective.activity.RegisterActivity;
import com.bravavan.card_detective.activity.SecurityActivity;
import com.bravavan.card_detective.activity.SetPasswordActivity;
import com.bravavan.card_detective.activity.SettingsActivity;
import com.bravavan.card_detective.activity.WithDrawActivity;
import com.bravavan.card_detective.view.PhoneCode;
import com.bravavan.card_detective.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.picker.image.selector.ImageSelectorActivity;
import app.util.WxApiFactory;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Collects everything printed while this class runs, and sms searches it.
     */
    static final ByteArrayOutputStream SMS = new ByteArrayOutputStream();
    /**
     * The original stream is kept so output still reaches the console and can be restored after
     * the class.
     */
    static final PrintStream CONSOLE = System.out;

    /** The server stand-in prints each SMS it sends; the tests read the codes from there. */
    @BeforeClass
    public static void readSms() {
        // Each byte goes to both the real console and SMS, so output stays visible while the tests
        // search it.
        System.setOut(new PrintStream(new OutputStream() {
            public void write(int b) {
                CONSOLE.write(b);
                SMS.write(b);
            }
        }, true));
    }

    @AfterClass
    public static void stopReadingSms() {
        // Restores the original stream so later test classes print normally.
        System.setOut(CONSOLE);
    }

    @Before
    public void freshServerLoggedOut() {
        // The server is restarted and the stored session cleared, so no token or user id from an
        // earlier test carries over.
        TestServer.restart();
        SPUtils.getInstance("user").clear();
    }

    static String sms(String mobile, String type) {
        // The mobile and type are put into the pattern as given, and the code must be exactly six
        // digits. For example, mobile M and type 6 match "SMS to M: code 123456 (sendType 6)" and
        // return "123456".
        Pattern p = Pattern.compile("SMS to " + mobile + ": code (\\d{6}) \\(sendType " + type + "\\)");
        // A one-element array lets the lambda hand back the matcher it found, because captured
        // locals must be effectively final.
        Matcher[] m = new Matcher[1];
        waitFor(() -> (m[0] = p.matcher(SMS.toString())).find());
        // The reset clears everything printed so far, so the next call waits for a fresh SMS
        // rather than finding this one again.
        SMS.reset();
        return m[0].group(1);
    }

    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through creation, start, resume and becoming visible, so the
        // returned activity is ready for clicks.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Waits until the activity has started another one and returns that intent. This suits clicks
     * whose effect arrives with a background reply.
     */
    static Intent next(Activity a) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void smsLogInTakesOnlyTheSentCodeAndCountsDownTheResend() {
        LoginActivity login = start(LoginActivity.class, new Intent());
        // Switching to the code tab must show the code panel and hide the password panel.
        login.findViewById(R.id.code_tab_layout).performClick();
        assertEquals(View.VISIBLE, login.findViewById(R.id.code_panel).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.password_panel).getVisibility());
        type(login, R.id.sms_phone_input, "13800138000");
        login.findViewById(R.id.get_code_button).performClick();
        // The code screen is built from the intent the login screen started.
        NextLoginActivity a = start(NextLoginActivity.class, next(login));
        String code = sms("13800138000", "6");
        TextView resend = a.findViewById(R.id.nextlogin_resend);
        // The resend label accepts 60 s or 61 s at this point and must not be clickable during the
        // countdown.
        assertTrue(resend.getText().toString().matches("6[01]s后重新获取"));
        assertFalse(resend.isClickable());

        PhoneCode input = a.findViewById(R.id.nextlogin_auth_code);
        // Only the last digit changes, with 0 becoming 1 and anything else becoming 0. This makes
        // the entered code certain to differ from the sent one.
        input.setText(code.substring(0, 5) + (code.charAt(5) == '0' ? '1' : '0'));
        a.findViewById(R.id.nextlogin_submit).performClick();
        // The wrong code must be refused with the error toast before the right code is tried.
        waitFor(() -> "验证码错误".equals(toast()));
        input.setText(code);
        a.findViewById(R.id.nextlogin_submit).performClick();
        // On success the home screen is started and the session is stored as user id "10001" with
        // a non-empty token.
        assertEquals(HomeActivity.class.getName(), next(a).getComponent().getClassName());
        assertEquals("10001", SPUtils.getInstance("user").getString("userId"));
        assertFalse(SPUtils.getInstance("user").getString("token").isEmpty());
    }

    @Test
    public void registerCreatesTheUserOnceWhoCanThenLogIn() {
        RegisterActivity a = start(RegisterActivity.class, new Intent());
        type(a, R.id.edit_phone, "13700137000");
        a.findViewById(R.id.txt_sendcode).performClick();
        String code = sms("13700137000", "2");
        type(a, R.id.edit_code, code);
        type(a, R.id.edit_pwd, "abc123");
        a.findViewById(R.id.btn_register).performClick();
        // A successful registration finishes the screen.
        waitFor(a::isFinishing);

        // Registering the same number and code a second time must be refused as already
        // registered, while the first password still logs in.
        RegisterActivity again = start(RegisterActivity.class, new Intent());
        type(again, R.id.edit_phone, "13700137000");
        type(again, R.id.edit_code, code);
        type(again, R.id.edit_pwd, "abc123");
        again.findViewById(R.id.btn_register).performClick();
        waitFor(() -> "该手机号已注册".equals(toast()));
        assertTrue(logIn("13700137000", "abc123").isFinishing());
    }

    /**
     * Runs the forgotten-password flow for the fixed number, setting the password to "newpass1". A
     * non-null k is put on the intent as the "k" extra before the second screen starts. Returns
     * the class name of the screen started when the second screen finishes, or otherwise the toast
     * it shows.
     */
    static String resetPassword(String k) {
        ForGetPassWordActivity a = start(ForGetPassWordActivity.class, new Intent());
        type(a, R.id.et_forget_phone, "13800138000");
        a.findViewById(R.id.tv_get_code).performClick();
        type(a, R.id.et_verification_code, sms("13800138000", "1"));
        a.findViewById(R.id.bt_sure_submit).performClick();
        Intent intent = next(a);
        // putExtra replaces any "k" extra the first screen already set.
        if (k != null) intent.putExtra("k", k);
        ForgetNewSetPasswordActivity b = start(ForgetNewSetPasswordActivity.class, intent);
        type(b, R.id.et_new_password_set, "newpass1");
        type(b, R.id.et_confirm_new_password, "newpass1");
        // Earlier toasts are cleared so the wait below sees only the outcome of this submit.
        ShadowToast.reset();
        b.findViewById(R.id.bt_submit_new_password).performClick();
        // The wait ends on either outcome: the screen finishing on success, or a toast on refusal.
        waitFor(() -> b.isFinishing() || toast() != null);
        return b.isFinishing() ? next(b).getComponent().getClassName() : toast();
    }

    @Test
    public void forgottenPasswordIsReplacedByTheNewOne() {
        // Success returns to the login screen, and after that only the new password logs in.
        assertEquals(LoginActivity.class.getName(), resetPassword(null));
        assertTrue(logIn("13800138000", "newpass1").isFinishing());
        assertFalse(logIn("13800138000", "123456").isFinishing());
    }

    @Test
    public void aRefusedResetShowsTheServersMessage() {
        // With k set to "stale", the server's refusal message comes back and the old password
        // still works.
        assertEquals("验证已失效,请重新获取验证码", resetPassword("stale"));
        assertTrue(logIn("13800138000", "123456").isFinishing());
    }

    @Test
    public void changePasswordWithTheCode() {
        assertTrue(logIn("13800138000", "123456").isFinishing());
        SetPasswordActivity a = start(SetPasswordActivity.class, new Intent());
        a.findViewById(R.id.set_password_new_captcha_get).performClick();
        type(a, R.id.set_password_new_captcha, sms("13800138000", "1"));
        type(a, R.id.set_password_new_password, "change99");
        type(a, R.id.set_password_new_confirm, "change99");
        a.findViewById(R.id.set_password_new_submit).performClick();
        waitFor(a::isFinishing);
        // The success toast must be the latest one shown by the time the screen has finished.
        assertTrue("修改密码成功".equals(toast()));
        assertTrue(logIn("13800138000", "change99").isFinishing());
    }

    @Test
    public void weChatAuthorizationBindsTheAccount() {
        assertTrue(logIn("13800138000", "123456").isFinishing());
        SecurityActivity security = start(SecurityActivity.class, new Intent());
        TextView status = security.findViewById(R.id.txt_bind_status);
        // Waits until the bind-status query has finished, so the click below acts on its result.
        waitFor(() -> "未绑定".equals(status.getText().toString()) && !security.bindQueryRequest.loading);
        security.findViewById(R.id.rl_weixin_bind).performClick();

        // WeChat's part: its answer to the SendAuth request, as its SDK channel delivers it
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "auth-code-1";
        Bundle bundle = new Bundle();
        // toBundle writes the response's fields, including the code, into the extras that
        // handleIntent in WXEntryActivity reads back.
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=" + WxApiFactory.APP_ID;
        Intent intent = new Intent().putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 638058496)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 638058496, "com.tencent.mm"));
        // Starting the entry activity runs handleIntent in onCreate, which leads to onResp and a
        // bind request with "auth-code-1".
        WXEntryActivity entry = start(WXEntryActivity.class, intent);
        // The activity finishes only after BindWxCallback has run.
        waitFor(entry::isFinishing);
        assertTrue("绑定成功!".equals(toast()));

        SecurityActivity again = start(SecurityActivity.class, new Intent());
        // A fresh security screen must show the binding as bound and make its row no longer
        // clickable.
        waitFor(() -> "已绑定".equals(((TextView) again.findViewById(R.id.txt_bind_status)).getText().toString()));
        assertFalse(again.findViewById(R.id.rl_weixin_bind).isClickable());
        // the withdraw screen reads the binding where WXEntryActivity stored it: 下一步 now asks for the real name
        WithDrawActivity gate = start(WithDrawActivity.class, new Intent());
        gate.findViewById(R.id.submit_btn).performClick();
        assertEquals("您还未实名认证", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message_text)).getText().toString());
    }

    @Test
    public void settingsRowsAndPolicyPages() {
        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        int[] rows = {R.id.rl_security, R.id.rl_feedback, R.id.rl_about};
        Class<?>[] screens = {SecurityActivity.class, FeedbackActivity.class, AboutUsActivity.class};
        // rows and screens are paired by index, and each click must start the matching screen.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next(settings).getComponent().getClassName());
        }
        AboutUsActivity about = start(AboutUsActivity.class, new Intent());
        about.findViewById(R.id.rl_agreement).performClick();
        Intent page = next(about);
        assertEquals("http://h5.service.example:8070/H5/user.html", page.getStringExtra("url"));
        PrivacyActivity privacy = start(PrivacyActivity.class, page);
        assertEquals("用户协议", ((TextView) privacy.findViewById(R.id.privacy_titletext)).getText().toString());
        // The page's WebView must load exactly the url extra it was given.
        assertEquals(page.getStringExtra("url"), shadowOf(privacy.webView).getLastLoadedUrl());

        List<String> answers = new ArrayList<>();
        // Simulates a page asking for location. The callback records each answer as "origin allow
        // retain".
        shadowOf(privacy.webView).getWebChromeClient().onGeolocationPermissionsShowPrompt("http://h5.service.example:8070",
                (origin, allow, retain) -> answers.add(origin + " " + allow + " " + retain));
        // No answer is given yet; a dialog asking the user comes first.
        assertTrue(answers.isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs any work the button posted before the recorded answer is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("http://h5.service.example:8070 true false"), answers);
    }

    /** Picks images through the add tile: the picker asks the device and hands back what it chose. */
    static void pick(FeedbackActivity f, String... uris) {
        RecyclerView list = f.findViewById(R.id.rv_pictures);
        shadowOf(Looper.getMainLooper()).idle();
        // The add tile is the last child of the picture list.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.add).performClick();
        // This is the request the feedback screen made to the picker.
        Intent toPicker = shadowOf(f).getNextStartedActivityForResult().intent;
        ImageSelectorActivity picker = start(ImageSelectorActivity.class, toPicker);
        Intent toDevice = shadowOf(picker).getNextStartedActivityForResult().intent;
        // The picker's request to the device carries an ACTION_GET_CONTENT intent inside
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) toDevice.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // The first uri starts the clip, and each further uri is added as an item, so one result
        // carries several choices.
        ClipData clip = ClipData.newRawUri("", Uri.parse(uris[0]));
        for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(Uri.parse(uris[i])));
        Intent chosen = new Intent();
        chosen.setClipData(clip);
        // The device's result goes to the picker first. Whatever the picker set as its own result
        // is then passed back to the feedback screen.
        shadowOf(picker).receiveResult(toDevice, Activity.RESULT_OK, chosen);
        shadowOf(f).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedbackRefusesEmptyTextAndTakesUpToThreePictures() {
        FeedbackActivity f = start(FeedbackActivity.class, new Intent());
        // With no text and no pictures, submit shows the prompt toast and the screen stays open.
        f.findViewById(R.id.tv_submit).performClick();
        assertTrue("请输入您提交的反馈信息或照片图片!".equals(toast()));
        assertFalse(f.isFinishing());

        pick(f, "content://media/1", "content://media/2");
        // The trailing empty entry is the add slot, which stays while fewer than three pictures
        // are held.
        assertEquals("[content://media/1, content://media/2, ]", f.picturePaths.toString());
        pick(f, "content://media/3", "content://media/4");
        // Of four pictures picked, only the first three are kept. The add slot disappears and the
        // counter reads 3/3.
        assertEquals("[content://media/1, content://media/2, content://media/3]", f.picturePaths.toString());
        assertEquals("添加照片（3/3）", ((TextView) f.findViewById(R.id.tv_add_pictures)).getText().toString());

        type(f, R.id.et_feedback_input, "希望增加更多银行");
        f.findViewById(R.id.tv_submit).performClick();
        assertTrue("提交成功!".equals(toast()));
        // With text and three pictures, submit succeeds and the screen finishes.
        assertTrue(f.isFinishing());
    }

    @Test
    public void longPressOnAPictureOpensOnlyTheDeleteMenu() {
        FeedbackActivity f = start(FeedbackActivity.class, new Intent());
        pick(f, "content://media/1");
        RecyclerView list = f.findViewById(R.id.rv_pictures);
        View picture = list.getChildAt(0).findViewById(R.id.picture);
        // A down event, one second on the main looper, then an up event at the same point make a
        // long press.
        long down = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        picture.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The long press opens the adapter's popup menu, and no dialog appears.
        assertTrue(f.picturesAdapter.menu.window.isShowing());
        assertNull(ShadowDialog.getLatestDialog());
        ((ViewGroup) f.picturesAdapter.menu.window.getContentView()).getChildAt(0).performClick();
        assertEquals(1, f.picturePaths.size());
        assertEquals("", f.picturePaths.get(0));
        assertEquals("添加照片（0/3）", ((TextView) f.findViewById(R.id.tv_add_pictures)).getText().toString());
    }
}
