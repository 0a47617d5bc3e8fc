/*
 * Exercises the earning screens and the earnings and profile tabs of HomeActivity under
 * Robolectric against a local test server. Before each test the server is restarted and the
 * preference stores are reset, with agree set. The seeded account is then logged in and userType
 * is set to 3 locally. Some tests point the appserver.seed property at an edited copy of the seed;
 * afterwards the property is removed and the server restarted. Screens are driven by clicks
 * followed by idling the main looper, and started intents are read from the application's shadow.
 * Server state is read back through the app's own UserInfoRequest, and asynchronous loads are
 * awaited with waitFor.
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
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bravavan.card_detective.activity.ApplyDealerActivity;
import com.bravavan.card_detective.activity.ApplyforDetailActivity;
import com.bravavan.card_detective.activity.CashActivity;
import com.bravavan.card_detective.activity.DepositRecordActivity;
import com.bravavan.card_detective.activity.HomeActivity;
import com.bravavan.card_detective.activity.InviteFriendActivity;
import com.bravavan.card_detective.activity.LoginActivity;
import com.bravavan.card_detective.activity.MakeMoneyActivity;
import com.bravavan.card_detective.activity.PlatformRuleActivity;
import com.bravavan.card_detective.activity.RealNameActivity;
import com.bravavan.card_detective.activity.RealResultActivity;
import com.bravavan.card_detective.activity.RealUploadActivity;
import com.bravavan.card_detective.activity.VipTaskActivity;
import com.bravavan.card_detective.activity.WalletActivity;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.bean.UserInforBean;
import com.gamerole.orcameralib.CameraActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.common.core.error.RequestError;
import app.data.net.api.ResultCallback;
import app.net.request.UserInfoRequest;
import appserver.AppServer;

/** The earning screens, and the earnings and me tabs of the running HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class EarnTest {

    /**
     * userType 3 is stored after logging in, so each test starts from that type unless it changes
     * it.
     */
    @Before
    public void freshServerAgreedAndLoggedIn() {
        TestServer.restart();
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("agree", true);
        SPUtils.getInstance("user").clear();
        logIn("13800138000", "123456");
        SPUtils.getInstance("user").put("userType", "3");
    }

    @After
    public void seededServerBack() {
        // remove returns the previous value, so the server restarts only when a test set a custom
        // seed; by then the property is gone for the restart.
        if (System.getProperties().remove("appserver.seed") != null) TestServer.restart();
    }

    /**
     * Walks the view tree depth-first for a TextView whose text equals the given text exactly.
     * isShown also requires every ancestor to be visible, so hidden empty or error views do not
     * count.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Runs one of the app's request classes and returns the result it delivers. */
    @SuppressWarnings("unchecked")
    static <T> T call(Object[] out, java.util.function.Function<ResultCallback<Result<T>>, app.net.request.BaseRequest> make, Object... args) {
        // out is a one-slot holder that the callback fills with either the Result or the
        // RequestError, and waitFor polls until one of them arrives. After a failure the slot
        // holds a RequestError, so the cast throws ClassCastException and the test fails there.
        // args are passed to execute unchanged.
        make.apply(new ResultCallback<Result<T>>() {
            public void onSuccess(Result<T> r) { out[0] = r; }
            public void onFailure(RequestError e) { out[0] = e; }
        }).execute(args);
        waitFor(() -> out[0] != null);
        return ((Result<T>) out[0]).getResult();
    }

    static UserInforBean userOnServer() {
        // Looks the user up by the userId stored at login, so the result reflects what the UI just
        // changed on the server.
        return call(new Object[1], o -> new UserInfoRequest(o), SPUtils.getInstance("user").getString("userId"));
    }

    static Intent nextStarted() {
        // Pops the next intent started anywhere in the application, including from fragments and
        // dialogs. Once read, that intent is no longer returned.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as a screen start, before
        // the test checks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inviteLoadsTheUsersQrLinkAndTellsWhenWeChatIsMissing() {
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        // Waits until the QR bitmap is loaded and the loading dialog is closed.
        waitFor(() -> invite.qrBitmap != null && !ShadowDialog.getLatestDialog().isShowing());
        click(invite, R.id.copy_link_button);
        // The copy button puts the user's QR image link on the clipboard.
        ClipboardManager cm = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://files.example:8076/qrcode/10001.png", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // with WeChat absent, sharing only says so
        click(invite, R.id.img_wx_session);
        waitFor(() -> "您还没有安装微信".equals(toast()));
        // Both share buttons raise the same text, so the toasts are cleared in between; otherwise
        // the second wait would pass on the first toast.
        ShadowToast.reset();
        click(invite, R.id.img_wx_timeline);
        waitFor(() -> "您还没有安装微信".equals(toast()));
        // the long-press menu opens over the screen and closes on cancel
        invite.qrImage.performLongClick();
        assertTrue(invite.popupWindow.isShowing());
        invite.popupWindow.getContentView().findViewById(R.id.cancel_button).performClick();
        assertFalse(invite.popupWindow.isShowing());
    }

    @Test
    public void vipTasksShowEachTasksStateFromTheServer() {
        MakeMoneyActivity earn = Robolectric.buildActivity(MakeMoneyActivity.class).setup().get();
        // The task screen is opened with the intent that MakeMoneyActivity's button starts.
        click(earn, R.id.vip_task_button);
        VipTaskActivity vip = Robolectric.buildActivity(VipTaskActivity.class, nextStarted()).setup().get();
        waitFor(() -> vip.loadDataLayout.getStatus() == 11);
        RecyclerView list = vip.findViewById(R.id.vip_task_list);
        // Measuring and laying out the list in a 1080x4000 area creates its rows, so row 0 can be
        // fetched from the layout manager.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals(6, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("每日签到", ((TextView) first.findViewById(R.id.title2)).getText().toString());
        // In the seed, the first task, 每日签到, is pending, so only its pending button shows.
        assertEquals(View.VISIBLE, first.findViewById(R.id.button_pending).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.button_done).getVisibility());
    }

    @Test
    public void vipTasksSayWhenThereAreNone() throws Exception {
        // Writes the seed with an empty tasks array to a temp file and restarts the server on it;
        // the @After method removes the property and restarts the server again.
        JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"), JsonObject.class);
        seed.add("tasks", new JsonArray());
        File empty = File.createTempFile("seed", ".json");
        Files.write(empty.toPath(), seed.toString().getBytes("UTF-8"));
        System.setProperty("appserver.seed", empty.getPath());
        TestServer.restart();
        logIn("13800138000", "123456");
        VipTaskActivity vip = Robolectric.buildActivity(VipTaskActivity.class).setup().get();
        waitFor(() -> vip.loadDataLayout.getStatus() == 12);
        assertTrue(shows(vip.loadDataLayout, "您当前暂无任务可做"));
    }

    @Test
    public void refusedRequestsDoNotLeaveTheScreenLoading() {
        // A bad token makes the server refuse the requests, and the task list ends at status 13
        // instead of staying in its loading state.
        SPUtils.getInstance("user").put("token", "bad");
        VipTaskActivity vip = Robolectric.buildActivity(VipTaskActivity.class).setup().get();
        waitFor(() -> vip.loadDataLayout.getStatus() == 13);
        RealUploadActivity upload = Robolectric.buildActivity(RealUploadActivity.class,
                new Intent().putExtra("name", "张三").putExtra("usernumber", "110105199003071239")).setup().get();
        takePhotos(upload);
        ShadowToast.reset();
        click(upload, R.id.btn_submit);
        // The refused upload closes the dialog, shows the expired-login toast and starts no
        // screen.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("登录已失效,请重新登录", toast());
        assertNull(nextStarted());
        // with the server gone the upload fails: the dialog closes and says so
        AppServer.start(8099).stop();
        click(upload, R.id.btn_submit);
        waitFor(() -> "连接服务器失败!".equals(toast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    static void takePhotos(RealUploadActivity upload) {
        // For the front and back photo in turn: clicks to start the camera screen, runs
        // CameraActivity with that intent, checks it wrote a non-empty file at outputFilePath, and
        // hands its result code back to the upload screen.
        for (int photo : new int[]{R.id.img_photo_front, R.id.img_photo_back}) {
            click(upload, photo);
            Intent camera = nextStarted();
            CameraActivity shot = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
            assertTrue(new File(camera.getStringExtra("outputFilePath")).length() > 0);
            shadowOf(upload).receiveResult(camera, shadowOf(shot).getResultCode(), null);
        }
    }

    @Test
    public void applyingAsAgentOrDealerIsRecordedAndShowsPending() {
        for (String is : new String[]{"0", "1"}) {
            // Each is value gets a fresh server and login, so the first application does not
            // affect the second.
            TestServer.restart();
            logIn("13800138000", "123456");
            ApplyDealerActivity apply = Robolectric.buildActivity(ApplyDealerActivity.class,
                    new Intent().putExtra("is", is)).setup().get();
            Button button = apply.findViewById(R.id.btn_apply);
            assertEquals("立即申请", button.getText().toString());
            click(apply, R.id.btn_apply);
            // After applying, the button turns into a pending label that can no longer be clicked.
            // On the server, userType becomes 123 for is 0 and 111 for is 1.
            waitFor(() -> "已申请,正在审核中...".equals(button.getText().toString()));
            assertFalse(button.isClickable());
            assertEquals("0".equals(is) ? "123" : "111", userOnServer().getUserInfo().getUserType());
        }
    }

    @Test
    public void earningsDetailShowsTheRecordsOfThePickedDay() {
        ApplyforDetailActivity detail = Robolectric.buildActivity(ApplyforDetailActivity.class,
                new Intent().putExtra("is", "0")).setup().get();
        // walk back with the month arrows to May 2024 and pick the 20th
        View dialog = detail.calendarDialog.findViewById(R.id.btn_ok).getRootView();
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the + 1 - 5 that measures back to May. Two years on,
        // in July (MONTH 6), this gives 24 + 6 + 1 - 5 = 26 clicks.
        int months = (now.get(java.util.Calendar.YEAR) - 2024) * 12 + now.get(java.util.Calendar.MONTH) + 1 - 5;
        for (int i = 0; i < months; i++) {
            dialog.findViewById(R.id.iv_previuosmonth).performClick();
        }
        assertEquals("2024年5月", ((TextView) dialog.findViewById(R.id.tv_yearmonth)).getText().toString());
        ViewGroup grid = dialog.findViewById(R.id.calendarView);
        // Rows from index 1 onward are scanned, and every cell that reads 20 is clicked.
        for (int r = 1; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if ("20".contentEquals(((TextView) row.getChildAt(c)).getText())) row.getChildAt(c).performClick();
            }
        }
        dialog.findViewById(R.id.btn_ok).performClick();
        // Confirming the date keeps the screen open and loads that day's single record, which puts
        // the layout at status 11.
        assertFalse(detail.isFinishing());
        waitFor(() -> detail.adapter.getItemCount() == 1);
        assertEquals(11, detail.loadLayout.getStatus());
    }

    @Test
    public void cashConfirmedLowersTheBalanceOnTheServer() {
        // ye carries the balance text shown on the screen. 30 is withdrawn once the alert's
        // positive button is pressed, and the server balance falls from 100.00 to 70.00.
        CashActivity cash = Robolectric.buildActivity(CashActivity.class, new Intent().putExtra("ye", "100.00")).setup().get();
        assertEquals("当前可提现金额:100.00元", ((TextView) cash.findViewById(R.id.balanceText)).getText().toString());
        ((EditText) cash.findViewById(R.id.amountInput)).setText("30");
        click(cash, R.id.cashButton);
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(cash::isFinishing);
        waitFor(() -> "提现申请已提交".equals(toast()));
        assertEquals("70.00", userOnServer().getBalance());
    }

    @Test
    public void realNameWithBothPhotosEndsOnTheSuccessScreen() {
        RealNameActivity name = Robolectric.buildActivity(RealNameActivity.class).setup().get();
        ((EditText) name.findViewById(R.id.realname_name)).setText("张三");
        ((EditText) name.findViewById(R.id.realname_id)).setText("110105199003071238");
        click(name, R.id.realname_submit);
        // The first number differs from the accepted one only in its last digit; it is refused by
        // toast, and nothing starts.
        waitFor(() -> "输入的身份证号有误!".equals(toast()));
        assertNull(nextStarted());
        ((EditText) name.findViewById(R.id.realname_id)).setText("110105199003071239");
        click(name, R.id.realname_submit);
        RealUploadActivity upload = Robolectric.buildActivity(RealUploadActivity.class, nextStarted()).setup().get();
        // a cancelled capture leaves no photo to send
        click(upload, R.id.img_photo_front);
        shadowOf(upload).receiveResult(nextStarted(), Activity.RESULT_CANCELED, null);
        click(upload, R.id.btn_submit);
        // After the cancelled capture, the missing front photo is reported first.
        assertEquals("请添加身份证正面照片", toast());
        takePhotos(upload);
        click(upload, R.id.btn_submit);
        // The result screen starts only after the server replies. It starts with result 0, the
        // loading dialog is closed, and the server then holds a venderUserId for the user.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent result = nextStarted();
        assertEquals("0", result.getStringExtra("result"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RealResultActivity done = Robolectric.buildActivity(RealResultActivity.class, result).setup().get();
        assertEquals(View.VISIBLE, done.findViewById(R.id.realresult_success_layout).getVisibility());
        assertEquals("321", userOnServer().getUserInfo().getVenderUserId());
    }

    /** Logs the seed user in and starts Home. */
    static HomeActivity loggedInHome() {
        logIn("13800138000", "123456");
        HomeActivity home = HomeTest.start();
        waitFor(() -> SPUtils.getInstance("user").contains("birthday")); // Home's own refresh is back
        return home;
    }

    static View tab(HomeActivity home, RadioButton tab) {
        // Idling lets the fragment switch complete, so currentFragment is the tab just chosen.
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return home.currentFragment.getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Clicks a view and checks the screen it starts (and one extra of it). */
    static Intent opens(View root, int id, Class<?> screen) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Because nextStarted pops, each call sees only the start that this click made.
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void bothTabsShowTheUsersFiguresFromTheServerAndResetAfterLogout() {
        HomeActivity home = loggedInHome();
        View earn = tab(home, home.earningsTab);
        // The earnings figures come from the server asynchronously, so the first of them is
        // awaited before the rest are read.
        waitFor(() -> "50".equals(text(earn, R.id.tv_total_income)));
        assertEquals("1", text(earn, R.id.tv_card_count));
        assertEquals("1", text(earn, R.id.tv_pending_count));
        View me = tab(home, home.profileTab);
        waitFor(() -> "未实名".equals(text(me, R.id.shiming_state)));
        assertEquals("卡探用户", text(me, R.id.tv_name));
        assertEquals("250000", text(me, R.id.tv_growth));
        assertEquals(View.VISIBLE, me.findViewById(R.id.rel_cash).getVisibility()); // an old user may cash
        assertEquals("100.00", text(me, R.id.tv_mt));
        assertEquals("100.00", opens(me, R.id.rel_cash, CashActivity.class).getStringExtra("ye"));

        // Clearing the user store acts as a logout. Switching tabs refreshes them, and the views
        // captured earlier must now show zeros, 未登录 and a hidden cash row.
        SPUtils.getInstance("user").clear();
        tab(home, home.earningsTab);
        assertEquals("0", text(earn, R.id.tv_total_income));
        assertEquals("0", text(earn, R.id.tv_card_count));
        assertEquals("0", text(earn, R.id.tv_pending_count));
        tab(home, home.profileTab);
        assertEquals("未登录", text(me, R.id.tv_name));
        assertEquals("0", text(me, R.id.tv_growth));
        assertEquals(View.GONE, me.findViewById(R.id.rel_cash).getVisibility());
    }

    @Test
    public void eachEntryOfBothTabsOpensItsScreenOrLogInFirst() {
        SPUtils.getInstance("user").clear();
        // Runs once logged out and once logged in. Logged out, every entry except the platform
        // rules leads to LoginActivity.
        for (boolean in : new boolean[]{false, true}) {
            HomeActivity home = in ? loggedInHome() : HomeTest.start();
            View earn = tab(home, home.earningsTab);
            opens(earn, R.id.bt_invite, in ? InviteFriendActivity.class : LoginActivity.class);
            opens(earn, R.id.tv_make_money, in ? MakeMoneyActivity.class : LoginActivity.class);
            opens(earn, R.id.tv_deposit_record, in ? DepositRecordActivity.class : LoginActivity.class);
            RecyclerView banner = earn.findViewById(R.id.rv_invite_banner);
            // The banner list has no child to click until it has been measured and laid out.
            banner.measure(0, 0);
            banner.layout(0, 0, 1080, 400);
            opens(banner.getChildAt(0), R.id.item_add_image, in ? InviteFriendActivity.class : LoginActivity.class);

            View me = tab(home, home.profileTab);
            opens(me, R.id.wallet, in ? WalletActivity.class : LoginActivity.class);
            opens(me, R.id.invite, in ? InviteFriendActivity.class : LoginActivity.class);
            opens(me, R.id.dynamic, in ? MakeMoneyActivity.class : LoginActivity.class);
            opens(me, R.id.dynamic_income, in ? MakeMoneyActivity.class : LoginActivity.class);
            opens(me, R.id.button_realname, in ? RealNameActivity.class : LoginActivity.class);
            opens(me, R.id.push_rules, PlatformRuleActivity.class);
        }
    }

    @Test
    public void theAliasPanelSetsGetsAndDeletesTheAliasAndRefusesAnInvalidOne() {
        HomeActivity home = HomeTest.start();
        View earn = tab(home, home.earningsTab);
        EditText alias = earn.findViewById(R.id.et_alias);
        // my alias is refused with 失败哦. Before any alias is set, a get returns the bare success
        // text.
        alias.setText("my alias");
        assertEquals("失败哦", pushed(earn, R.id.bt_setalias));
        assertEquals("别名获取成功", pushed(earn, R.id.bt_getalias));
        // The surrounding spaces are trimmed: ' tester_01 ' is set and read back as tester_01.
        alias.setText(" tester_01 ");
        assertEquals("别名设置成功: tester_01", pushed(earn, R.id.bt_setalias));
        assertEquals("别名获取成功: tester_01", pushed(earn, R.id.bt_getalias));
        assertEquals("别名删除成功", pushed(earn, R.id.bt_deletealias));
        assertEquals("别名获取成功", pushed(earn, R.id.bt_getalias));
    }

    static String pushed(View earn, int button) {
        // Clearing first means the wait can pass only on the toast raised by this click.
        ShadowToast.reset();
        earn.findViewById(button).performClick();
        waitFor(() -> toast() != null);
        return toast();
    }

    @Test
    public void promoteAndTerritoryEntriesFollowTheUserTypeAndUpline() throws Exception {
        JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"), JsonObject.class);
        for (String type : new String[]{"3", "4", "5"}) {
            // The first seeded user's type is rewritten to 3, 4 and 5 in turn, and the server is
            // restarted from each edited copy. Only type 4 gets a venderUserId.
            JsonObject user = seed.getAsJsonArray("users").get(0).getAsJsonObject();
            user.addProperty("userType", type);
            user.addProperty("venderUserId", "4".equals(type) ? "321" : ""); // the agent is verified
            File file = File.createTempFile("seed", ".json");
            Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
            System.setProperty("appserver.seed", file.getPath());
            TestServer.restart();
            SPUtils.getInstance("user").clear();
            HomeActivity home = loggedInHome();
            View me = tab(home, home.profileTab);
            waitFor(() -> !text(me, R.id.shiming_state).isEmpty());
            // Type 3 sees both application entries, type 4 only the agent records and type 5 only
            // the dealer records. is 0 goes with the promotion row and 1 with the territory row.
            promote(me, R.id.promotion, R.id.land, "3".equals(type) ? "申请代理商" : "4".equals(type) ? "代理商流水" : null, "0");
            promote(me, R.id.territory_promote, R.id.money, "3".equals(type) ? "申请成为地推商" : "5".equals(type) ? "地推商流水" : null, "1");
            if ("4".equals(type)) {
                assertEquals("已实名", text(me, R.id.shiming_state));
                assertEquals("0", opens(me, R.id.button_realname, RealResultActivity.class).getStringExtra("result"));
                // a member under an agent gets neither entry
                SPUtils.getInstance("user").put("userId", "10002");
                tab(home, home.homeTab);
                tab(home, home.profileTab);
                waitFor(() -> "未实名".equals(text(me, R.id.shiming_state)));
                promote(me, R.id.promotion, R.id.land, null, "0");
                promote(me, R.id.territory_promote, R.id.money, null, "1");
            }
        }
    }

    /** A shown entry says label and opens the applicant's form, or the agent's / dealer's records. */
    static void promote(View me, int row, int labelId, String label, String is) {
        // A null label means the row must be hidden. Otherwise the row must show the label and, on
        // click, pass is to the records screen when the label ends with 流水, or to the application
        // form when it does not.
        assertEquals(label == null ? View.GONE : View.VISIBLE, me.findViewById(row).getVisibility());
        if (label == null) return;
        assertEquals(label, text(me, labelId));
        Class<?> screen = label.endsWith("流水") ? ApplyforDetailActivity.class : ApplyDealerActivity.class;
        assertEquals(is, opens(me, row, screen).getStringExtra("is"));
    }
}
