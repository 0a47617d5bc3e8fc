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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bravavan.card_detective.activity.ApplyDealerActivity;
import com.bravavan.card_detective.activity.ApplyforDetailActivity;
import com.bravavan.card_detective.activity.CashActivity;
import com.bravavan.card_detective.activity.InviteFriendActivity;
import com.bravavan.card_detective.activity.MakeMoneyActivity;
import com.bravavan.card_detective.activity.RealNameActivity;
import com.bravavan.card_detective.activity.RealResultActivity;
import com.bravavan.card_detective.activity.RealUploadActivity;
import com.bravavan.card_detective.activity.VipTaskActivity;
import com.bravavan.card_detective.bean.Result;
import com.bravavan.card_detective.bean.UserInforBean;
import com.gamerole.orcameralib.CameraActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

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
import app.net.request.DevicePostWithOneRequest;

@RunWith(RobolectricTestRunner.class)
public class EarnTest {

    @Before
    public void freshServerAndLogin() {
        System.clearProperty("appserver.seed");
        TestServer.restart();
        SPUtils.getInstance("user").clear();
        logIn("13800138000", "123456");
        SPUtils.getInstance("user").put("userType", "3");
    }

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
        make.apply(new ResultCallback<Result<T>>() {
            public void onSuccess(Result<T> r) { out[0] = r; }
            public void onFailure(RequestError e) { out[0] = e; }
        }).execute(args);
        waitFor(() -> out[0] != null);
        return ((Result<T>) out[0]).getResult();
    }

    static UserInforBean userOnServer() {
        return call(new Object[1], o -> new DevicePostWithOneRequest(o), SPUtils.getInstance("user").getString("userId"));
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inviteLoadsTheUsersQrLinkAndTellsWhenWeChatIsMissing() {
        InviteFriendActivity invite = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
        waitFor(() -> invite.imageUrl != null && !ShadowDialog.getLatestDialog().isShowing());
        click(invite, R.id.copy_link_button);
        ClipboardManager cm = (ClipboardManager) invite.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://files.example:8076/qrcode/10001.png", cm.getPrimaryClip().getItemAt(0).getText().toString());
        // the QR image is not loaded (no file host here): sharing must still only say WeChat is absent
        click(invite, R.id.img_wx_session);
        waitFor(() -> "您还没有安装微信".equals(toast()));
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
        click(earn, R.id.vip_task_button);
        VipTaskActivity vip = Robolectric.buildActivity(VipTaskActivity.class, nextStarted()).setup().get();
        waitFor(() -> vip.loadDataLayout.getStatus() == 11);
        RecyclerView list = vip.findViewById(R.id.vip_task_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        assertEquals(6, list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("每日签到", ((TextView) first.findViewById(R.id.title2)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.button_pending).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.button_done).getVisibility());
    }

    @Test
    public void vipTasksSayWhenThereAreNone() throws Exception {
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
        SPUtils.getInstance("user").put("token", "bad");
        VipTaskActivity vip = Robolectric.buildActivity(VipTaskActivity.class).setup().get();
        waitFor(() -> vip.loadDataLayout.getStatus() == 13);
        RealUploadActivity upload = Robolectric.buildActivity(RealUploadActivity.class,
                new Intent().putExtra("name", "张三").putExtra("usernumber", "110105199003071239")).setup().get();
        takePhotos(upload);
        click(upload, R.id.btn_submit);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted());
    }

    static void takePhotos(RealUploadActivity upload) {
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
            TestServer.restart();
            logIn("13800138000", "123456");
            ApplyDealerActivity apply = Robolectric.buildActivity(ApplyDealerActivity.class,
                    new Intent().putExtra("is", is)).setup().get();
            Button button = apply.findViewById(R.id.btn_apply);
            assertEquals("立即申请", button.getText().toString());
            click(apply, R.id.btn_apply);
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
        int months = (now.get(java.util.Calendar.YEAR) - 2024) * 12 + now.get(java.util.Calendar.MONTH) + 1 - 5;
        for (int i = 0; i < months; i++) {
            dialog.findViewById(R.id.iv_previuosmonth).performClick();
        }
        assertEquals("2024年5月", ((TextView) dialog.findViewById(R.id.tv_yearmonth)).getText().toString());
        ViewGroup grid = dialog.findViewById(R.id.calendarView);
        for (int r = 1; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                if ("20".contentEquals(((TextView) row.getChildAt(c)).getText())) row.getChildAt(c).performClick();
            }
        }
        dialog.findViewById(R.id.btn_ok).performClick();
        assertFalse(detail.isFinishing());
        waitFor(() -> detail.adapter.getItemCount() == 1);
        assertEquals(11, detail.loadLayout.getStatus());
    }

    @Test
    public void cashConfirmedLowersTheBalanceOnTheServer() {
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
        waitFor(() -> "输入的身份证号有误!".equals(toast()));
        assertNull(nextStarted());
        ((EditText) name.findViewById(R.id.realname_id)).setText("110105199003071239");
        click(name, R.id.realname_submit);
        RealUploadActivity upload = Robolectric.buildActivity(RealUploadActivity.class, nextStarted()).setup().get();
        takePhotos(upload);
        click(upload, R.id.btn_submit);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent result = nextStarted();
        assertEquals("0", result.getStringExtra("result"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RealResultActivity done = Robolectric.buildActivity(RealResultActivity.class, result).setup().get();
        assertEquals(View.VISIBLE, done.findViewById(R.id.realresult_success_layout).getVisibility());
        assertEquals("321", userOnServer().getUserInfo().getVenderUserId());
    }
}
