/*
 * Robolectric tests that drive HomeActivity against the shared local test server. The server is
 * restarted once per class, and each test starts from preferences where the privacy terms are
 * agreed and no user is stored. Static helpers start Home with or without permissions already
 * granted, click the home menu and check the next activity Home started. NearbyTest reuses start()
 * and ASKED. Most checks idle the main looper or poll with waitFor, because fragment switches and
 * server answers only land after posted work runs.
 */
package com.bravavan.card_detective;

import static com.bravavan.card_detective.TestServer.logIn;
import static com.bravavan.card_detective.TestServer.toast;
import static com.bravavan.card_detective.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.bravavan.card_detective.activity.BuinessInformationActivity;
import com.bravavan.card_detective.activity.DiscountsActivity;
import com.bravavan.card_detective.activity.HomeActivity;
import com.bravavan.card_detective.activity.InviteFriendActivity;
import com.bravavan.card_detective.activity.LoginActivity;
import com.bravavan.card_detective.activity.MakeMoneyActivity;
import com.bravavan.card_detective.activity.MessageActivity;
import com.bravavan.card_detective.activity.MyCardActivity;
import com.bravavan.card_detective.activity.PrivacyActivity;
import com.bravavan.card_detective.activity.WalletActivity;
import com.bravavan.card_detective.activity.WebH5Activity;
import com.bravavan.card_detective.activity.ZxingQrcodeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import app.home.EarningsFragment;
import app.home.HomeFragment;
import app.home.NearbyFragment;
import app.home.ProfileFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void startServer() {
        // One server serves every test in the class, so data a test changes on the server is seen
        // by the tests after it.
        TestServer.restart();
    }

    @Before
    public void agreedAndLoggedOut() {
        // Clearing the default preferences also drops the stored Lat and Lon. Setting "agree" back
        // to true keeps the privacy dialog away, except in the test that turns it off.
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("agree", true);
        // The "user" preferences hold the login, so clearing them leaves each test logged out
        // unless it logs in or stores a userId itself.
        SPUtils.getInstance("user").clear();
    }

    /**
     * These are the extras of Robolectric's recorded permission-request intent.
     * allowAndExpectScanner reads the names from it and answers with both extras.
     */
    static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    static HomeActivity start() {
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
    }

    /** What Home asks for at its start. */
    static final String[] ASKED = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.MANAGE_EXTERNAL_STORAGE};

    /** Starts Home with what it asks for, the camera and storage already allowed. */
    static HomeActivity startAllowed() {
        // Granting on the application before start() makes the permission checks in Home's startup
        // pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        // With the camera granted, a scan click opens the scanner at once. Without it, as in the
        // scan test, a permission request comes first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return start();
    }

    @Test
    public void homeIsShownFirstAndEachTabShowsItsFragmentAndHidesTheOneBefore() {
        HomeActivity home = start();
        assertTrue(home.homeTab.isChecked());
        assertTrue(home.homeFragment.isVisible());
        home.nearbyTab.performClick();
        // Fragment transactions commit on the main looper, so the visibility checks need it idled
        // first.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.currentFragment instanceof NearbyFragment && home.nearbyFragment.isVisible());
        assertTrue(home.homeFragment.isHidden());
        home.earningsTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.currentFragment instanceof EarningsFragment && home.earningsFragment.isVisible());
        assertTrue(home.nearbyFragment.isHidden());
        home.profileTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.currentFragment instanceof ProfileFragment && home.profileFragment.isVisible());
        home.homeTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.currentFragment instanceof HomeFragment && home.homeFragment.isVisible());
        assertTrue(home.profileFragment.isHidden());
        // Only the checked tab takes the selected colour; the last tab, left before returning
        // home, is back to unselected.
        assertEquals(home.getColor(R.color.tab_selected), home.homeTab.getCurrentTextColor());
        assertEquals(home.getColor(R.color.tab_unselected), home.profileTab.getCurrentTextColor());
    }

    @Test
    public void firstStartShowsThePrivacyDialogWhoseLinksOpenThePagesAndAgreeIsStored() {
        SPUtils.getInstance().put("agree", false);
        HomeActivity home = start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        // Cancelling does not leave straight away: it swaps the privacy dialog for an alert.
        privacy.findViewById(R.id.privacy_cancel).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing() && !privacy.isShowing());
        // The positive button of that alert builds a fresh privacy dialog, which is why the next
        // dialog must be a different instance.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog again = ShadowDialog.getLatestDialog();
        assertNotSame(privacy, again);
        assertTrue(again.isShowing());

        TextView text = again.findViewById(R.id.privacy_text);
        // The agreement text carries its links as ClickableSpans in order: the first opens the
        // user agreement page and the second the privacy policy, each through PrivacyActivity with
        // a title and url extra.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("用户协议", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("/H5/user.html"));
        links[1].onClick(text);
        page = shadowOf(home).getNextStartedActivity();
        assertEquals("隐私政策", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("url").endsWith("/H5/serve.html"));

        // Confirming stores the agreement and only then starts the location permission request,
        // which the last assertion finds.
        again.findViewById(R.id.privacy_confirm).performClick();
        assertFalse(again.isShowing());
        assertTrue(SPUtils.getInstance().getBoolean("agree", false));
        assertTrue(Arrays.asList(shadowOf(home).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void eachLocationFixIsStoredAsLatAndLonUntilHomeCloses() {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        // Idling lets the first location fix arrive and be written as floats, checked to within
        // 1e-5.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(39.915119f, SPUtils.getInstance().getFloat("Lat"), 1e-5);
        assertEquals(116.403963f, SPUtils.getInstance().getFloat("Lon"), 1e-5);

        // After destroy, Lat is removed and the clock is advanced by 61 s; if any update were
        // still running it would write Lat back.
        home.pause().stop().destroy();
        SPUtils.getInstance().remove("Lat");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(SPUtils.getInstance().contains("Lat"));
    }

    /** Pages of the tabs that show on screen. */
    static List<Fragment> shownPages(HomeActivity home) {
        // Only visible fragments count, so hidden ones still in the manager are left out.
        List<Fragment> shown = new ArrayList<>();
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page.isVisible()) shown.add(page);
        }
        return shown;
    }

    @Test
    public void aRecreatedHomeShowsOnlyThePageOfTheTabItWasOn() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        controller.get().nearbyTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds the activity, and the fragment manager restores its fragments.
        // Exactly one page, the nearby one that was on, must end up visible.
        HomeActivity home = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(home.nearbyFragment), shownPages(home));
        home.homeTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(home.homeFragment), shownPages(home));
    }

    @Test
    public void theProfileRefreshCopiesTheUsersInfoAndAnUnknownUserIsLoggedOut() {
        // A stored userId is enough for Home to ask the server for the profile at startup.
        SPUtils.getInstance("user").put("userId", "10001");
        start();
        SPUtils user = SPUtils.getInstance("user");
        // The answer arrives asynchronously, so the test polls until mobile is filled before
        // checking the other copied fields.
        waitFor(() -> "13800138000".equals(user.getString("mobile")));
        assertEquals("卡探用户", user.getString("userName"));
        assertEquals("3", user.getString("userType"));
        assertEquals("1990-06-15", user.getString("birthday"));

        user.clear();
        // The server does not know this id. Its answer empties the whole "user" store, not just
        // the id, and shows the server's message.
        user.put("userId", "99999");
        start();
        waitFor(() -> user.getAll().isEmpty());
        assertEquals("用户不存在,请重新登录", toast());
    }

    @Test
    public void withoutANetworkTheProfileRefreshSaysSo() {
        SPUtils.getInstance("user").put("userId", "10001");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the refresh stops before sending, so the toast is already there
        // and mobile is never written.
        shadowOf(cm).setActiveNetworkInfo(null);
        start();
        assertEquals("网络异常,请连接网络!", toast());
        assertEquals(null, SPUtils.getInstance("user").getString("mobile", null));
    }

    static void back(HomeActivity home) {
        // Only ACTION_DOWN is sent, since that is enough for Home's back handling.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void backTwiceWithinTwoSecondsLeavesButNotAfterALongerPause() {
        HomeActivity home = start();
        back(home);
        // The first press only warns and stores its time in lastBackTime.
        assertEquals("再按一次退出", toast());
        assertFalse(home.isFinishing());
        home.lastBackTime -= 2500; // the first press was 2.5 s ago
        // 2500 ms is past the two-second window, so this press counts as a new first press. The
        // press straight after falls inside the window and finishes Home.
        back(home);
        assertFalse(home.isFinishing());
        back(home);
        assertTrue(home.isFinishing());
    }

    /** The user allows the camera in the system's dialog: the tab that asked opens the scanner. */
    static void allowAndExpectScanner(HomeActivity home) {
        // The next started activity is the permission request intent that Robolectric records.
        Intent dialog = shadowOf(home).getNextStartedActivity();
        String[] asked = dialog.getStringArrayExtra(NAMES);
        shadowOf(home).grantPermissions(asked);
        // new int[n] is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every asked
        // permission reads as granted.
        shadowOf(home).receiveResult(dialog, Activity.RESULT_OK,
                new Intent().putExtra(NAMES, asked).putExtra(RESULTS, new int[asked.length]));
        assertEquals(ZxingQrcodeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Taking the permissions back means the next tab's scan has to ask again instead of
        // opening directly.
        shadowOf(home).denyPermissions(asked);
    }

    @Test
    public void theScanOfTheHomeAndMeTabsOpensOnceTheCameraIsAllowed() {
        SPUtils.getInstance("user").put("userId", "10001");
        // Only ASKED is granted, not the camera, so each scan button must request it before the
        // scanner opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        HomeActivity home = start();
        home.findViewById(R.id.rl_scanlayout).performClick();
        allowAndExpectScanner(home);
        // The profile tab has its own scan button, iv_scan, which goes through the same request.
        home.profileTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.iv_scan).performClick();
        allowAndExpectScanner(home);
    }

    static void assertOpened(HomeActivity home, Class<?> screen) {
        // Idling first lets a click handled on the main looper start its activity before the
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    static void clickMenu(HomeActivity home, int position) {
        RecyclerView menu = home.homeFragment.getView().findViewById(R.id.recycler_view);
        // Menu entries are bound only after the list is filled and laid out, so the click waits
        // for the holder at that position.
        waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void bannersComeFromTheServerAndATapOpensTheWebPageOrTheInviteScreen() {
        logIn("13800138000", "123456");
        HomeActivity home = startAllowed();
        ViewGroup banner = home.homeFragment.getView().findViewById(R.id.bannerView);
        // The banner widget keeps its ViewPager as its first child; the test reads pages through
        // it.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // The three banners come from the server, so the adapter fills asynchronously.
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        // findViewById returns the first image in the pager, the current first banner, whose url
        // is passed to WebH5Activity as it is.
        pager.findViewById(R.id.image).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.example:8070/H5/bank.html", web.getStringExtra("url"));
        // Jumping without smooth scroll and asking instantiateItem for position 2 gives the view
        // of the third banner, which opens the invite screen instead of a web page.
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((View) pager.getAdapter().instantiateItem(pager, 2)).findViewById(R.id.image).performClick();
        assertOpened(home, InviteFriendActivity.class);
    }

    @Test
    public void eachMenuEntryAsksALoggedOutUserToLogInFirst() {
        HomeActivity home = startAllowed();
        // Positions 0 to 3 are the four menu entries; logged out, every one opens LoginActivity.
        for (int i = 0; i < 4; i++) {
            clickMenu(home, i);
            assertOpened(home, LoginActivity.class);
        }
    }

    @Test
    public void earnCardsAndWalletOpenTheirScreens() {
        logIn("13800138000", "123456");
        HomeActivity home = startAllowed();
        // Positions 0, 1 and 2 open earning, cards and wallet; position 3, sign-in, is covered by
        // its own test.
        clickMenu(home, 0);
        assertOpened(home, MakeMoneyActivity.class);
        clickMenu(home, 1);
        assertOpened(home, MyCardActivity.class);
        clickMenu(home, 2);
        assertOpened(home, WalletActivity.class);
    }

    @Test
    public void signInIsRecordedOnceADayAndTheServersMessageShown() {
        logIn("13800138000", "123456");
        HomeActivity home = startAllowed();
        clickMenu(home, 3);
        // String.valueOf turns a missing toast into "null", so polling does not fail before the
        // server answers.
        waitFor(() -> String.valueOf(toast()).startsWith("签到成功"));
        assertEquals("签到成功,获得1000K币,已连续签到1天", toast());
        // The server has already recorded today's sign-in, so the second click gets the
        // already-signed message instead.
        clickMenu(home, 3);
        waitFor(() -> "今日已签到".equals(toast()));
    }

    @Test
    public void headerOpensMessagesAndAllOffersAndTheRecommendStripOpensItsItem() {
        HomeActivity home = startAllowed();
        View tab = home.homeFragment.getView();
        tab.findViewById(R.id.rl_messagelayout).performClick();
        assertOpened(home, MessageActivity.class);
        // tv_discounts is looked up inside topPanel so the view found is the header's link.
        tab.findViewById(R.id.topPanel).findViewById(R.id.tv_discounts).performClick();
        assertOpened(home, DiscountsActivity.class);
        RecyclerView strip = tab.findViewById(R.id.recommend_recyclerview);
        RecyclerView offers = tab.findViewById(R.id.product_recyclerview);
        // The offer list fills its first page of 10 from the server.
        waitFor(() -> offers.getAdapter().getItemCount() == 10);
        // the first strip request (page 5 at the server's page size) answers empty; the auto refresh, once its
        // header has scrolled in, asks for 4 a page
        waitFor(() -> {
            // Each poll advances the clock by 50 ms, so the timed auto refresh of the strip can
            // run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return strip.findViewHolderForAdapterPosition(0) != null;
        });
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent item = shadowOf(home).getNextStartedActivity();
        assertEquals(BuinessInformationActivity.class.getName(), item.getComponent().getClassName());
        // The first strip item carries its id to the business page as the itemId extra.
        assertEquals("2017", item.getStringExtra("itemId"));
    }

    @Test
    public void aScanResultOfTypeOneShowsItsText() {
        logIn("13800138000", "123456");
        HomeActivity home = startAllowed();
        shadowOf(Looper.getMainLooper()).idle();
        home.homeFragment.getView().findViewById(R.id.rl_scanlayout).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ZxingQrcodeActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner's result is faked with result_type 1. That type only shows result_string
        // after a fixed prefix.
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "https://card.example/offer/2001"));
        assertEquals("解析结果:https://card.example/offer/2001", toast());
    }

    @Test
    public void eachDayButtonShowsItsDate() {
        HomeActivity home = startAllowed();
        View panel = home.homeFragment.getView().findViewById(R.id.topPanel);
        int[] days = {R.id.tv_day1, R.id.tv_day2, R.id.tv_day3, R.id.tv_day4, R.id.tv_day5, R.id.tv_day6, R.id.tv_day7};
        for (int i = 0; i < days.length; i++) {
            // Button i shows the date i - 1 days from today, so the first button is yesterday and
            // the seventh is five days ahead.
            home.homeFragment.getView().findViewById(days[i]).performClick();
            // The expected date is computed on each pass, at the same time as the click.
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DATE, i - 1);
            // The panel splits the date into year, month and day; month and day stay zero-padded
            // and get their own suffix characters.
            assertEquals(new SimpleDateFormat("yyyy").format(date.getTime()), ((TextView) panel.findViewById(R.id.year)).getText().toString());
            assertEquals(new SimpleDateFormat("MM").format(date.getTime()) + "月", ((TextView) panel.findViewById(R.id.month)).getText().toString());
            assertEquals(new SimpleDateFormat("dd").format(date.getTime()) + "日", ((TextView) panel.findViewById(R.id.day)).getText().toString());
        }
    }
}
