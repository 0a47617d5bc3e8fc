package com.bravavan.card_detective;

import static com.bravavan.card_detective.TestServer.logIn;
import static com.bravavan.card_detective.TestServer.toast;
import static com.bravavan.card_detective.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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
import com.bravavan.card_detective.activity.WalletActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The earnings and me tabs of the running HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public class EarnTabsTest {

    @BeforeClass
    public static void startServer() {
        System.clearProperty("appserver.seed");
        TestServer.restart();
    }

    @After
    public void seededServerBack() {
        if (System.getProperties().remove("appserver.seed") != null) TestServer.restart();
    }

    @Before
    public void agreedAndLoggedOut() {
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("agree", true);
        SPUtils.getInstance("user").clear();
        ShadowToast.reset();
    }

    /** Logs the seed user in and starts Home. */
    static HomeActivity loggedInHome() {
        logIn("13800138000", "123456");
        HomeActivity home = HomeTest.start();
        waitFor(() -> SPUtils.getInstance("user").contains("birthday")); // Home's own refresh is back
        return home;
    }

    static View tab(HomeActivity home, RadioButton tab) {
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
        Intent next = EarnTest.nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void bothTabsShowTheUsersFiguresFromTheServerAndResetAfterLogout() {
        HomeActivity home = loggedInHome();
        View earn = tab(home, home.tab_user);
        waitFor(() -> "50".equals(text(earn, R.id.tv_total_income)));
        assertEquals("1", text(earn, R.id.tv_card_count));
        assertEquals("1", text(earn, R.id.tv_pending_count));
        View me = tab(home, home.tab_history);
        waitFor(() -> "未实名".equals(text(me, R.id.shiming_state)));
        assertEquals("卡探用户", text(me, R.id.tv_name));
        assertEquals("250000", text(me, R.id.tv_growth));
        assertEquals(View.VISIBLE, me.findViewById(R.id.rel_cash).getVisibility()); // an old user may cash
        assertEquals("100.00", text(me, R.id.tv_mt));
        assertEquals("100.00", opens(me, R.id.rel_cash, CashActivity.class).getStringExtra("ye"));

        SPUtils.getInstance("user").clear();
        tab(home, home.tab_user);
        assertEquals("0", text(earn, R.id.tv_total_income));
        assertEquals("0", text(earn, R.id.tv_card_count));
        assertEquals("0", text(earn, R.id.tv_pending_count));
        tab(home, home.tab_history);
        assertEquals("未登录", text(me, R.id.tv_name));
        assertEquals("0", text(me, R.id.tv_growth));
        assertEquals(View.GONE, me.findViewById(R.id.rel_cash).getVisibility());
    }

    @Test
    public void eachEntryOfBothTabsOpensItsScreenOrLogInFirst() {
        for (boolean in : new boolean[]{false, true}) {
            HomeActivity home = in ? loggedInHome() : HomeTest.start();
            View earn = tab(home, home.tab_user);
            opens(earn, R.id.bt_invite, in ? InviteFriendActivity.class : LoginActivity.class);
            opens(earn, R.id.tv_make_money, in ? MakeMoneyActivity.class : LoginActivity.class);
            opens(earn, R.id.tv_deposit_record, in ? DepositRecordActivity.class : LoginActivity.class);
            RecyclerView banner = earn.findViewById(R.id.rv_invite_banner);
            banner.measure(0, 0);
            banner.layout(0, 0, 1080, 400);
            opens(banner.getChildAt(0), R.id.item_add_image, in ? InviteFriendActivity.class : LoginActivity.class);

            View me = tab(home, home.tab_history);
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
        View earn = tab(home, home.tab_user);
        EditText alias = earn.findViewById(R.id.et_alias);
        alias.setText("my alias");
        assertEquals("失败哦", pushed(earn, R.id.bt_setalias));
        assertEquals("别名获取成功", pushed(earn, R.id.bt_getalias));
        alias.setText(" tester_01 ");
        assertEquals("别名设置成功: tester_01", pushed(earn, R.id.bt_setalias));
        assertEquals("别名获取成功: tester_01", pushed(earn, R.id.bt_getalias));
        assertEquals("别名删除成功", pushed(earn, R.id.bt_deletealias));
        assertEquals("别名获取成功", pushed(earn, R.id.bt_getalias));
    }

    static String pushed(View earn, int button) {
        ShadowToast.reset();
        earn.findViewById(button).performClick();
        waitFor(() -> toast() != null);
        return toast();
    }

    @Test
    public void promoteAndTerritoryEntriesFollowTheUserTypeAndUpline() throws Exception {
        JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), "UTF-8"), JsonObject.class);
        for (String type : new String[]{"3", "4", "5"}) {
            JsonObject user = seed.getAsJsonArray("users").get(0).getAsJsonObject();
            user.addProperty("userType", type);
            user.addProperty("venderUserId", "4".equals(type) ? "321" : ""); // the agent is verified
            File file = File.createTempFile("seed", ".json");
            Files.write(file.toPath(), seed.toString().getBytes("UTF-8"));
            System.setProperty("appserver.seed", file.getPath());
            TestServer.restart();
            SPUtils.getInstance("user").clear();
            HomeActivity home = loggedInHome();
            View me = tab(home, home.tab_history);
            waitFor(() -> !text(me, R.id.shiming_state).isEmpty());
            promote(me, R.id.promotion, R.id.land, "3".equals(type) ? "申请代理商" : "4".equals(type) ? "代理商流水" : null, "0");
            promote(me, R.id.territory_promote, R.id.money, "3".equals(type) ? "申请成为地推商" : "5".equals(type) ? "地推商流水" : null, "1");
            if ("4".equals(type)) {
                assertEquals("已实名", text(me, R.id.shiming_state));
                assertEquals("0", opens(me, R.id.button_realname, RealResultActivity.class).getStringExtra("result"));
                // a member under an agent gets neither entry
                SPUtils.getInstance("user").put("userId", "10002");
                tab(home, home.tab_home);
                tab(home, home.tab_history);
                waitFor(() -> "未实名".equals(text(me, R.id.shiming_state)));
                promote(me, R.id.promotion, R.id.land, null, "0");
                promote(me, R.id.territory_promote, R.id.money, null, "1");
            }
        }
    }

    /** A shown entry says label and opens the applicant's form, or the agent's / dealer's records. */
    static void promote(View me, int row, int labelId, String label, String is) {
        assertEquals(label == null ? View.GONE : View.VISIBLE, me.findViewById(row).getVisibility());
        if (label == null) return;
        assertEquals(label, text(me, labelId));
        Class<?> screen = label.endsWith("流水") ? ApplyforDetailActivity.class : ApplyDealerActivity.class;
        assertEquals(is, opens(me, row, screen).getStringExtra("is"));
    }
}
