package com.bravavan.card_detective;

import static com.bravavan.card_detective.TestServer.logIn;
import static com.bravavan.card_detective.TestServer.toast;
import static com.bravavan.card_detective.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
import com.bravavan.card_detective.activity.WalletActivity;
import com.bravavan.card_detective.activity.WebH5Activity;
import com.bravavan.card_detective.activity.ZxingQrcodeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @BeforeClass
    public static void startServer() {
        TestServer.restart();
    }

    @Before
    public void agreedAndLoggedOut() {
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("agree", true);
        SPUtils.getInstance("user").clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void assertOpened(HomeActivity home, Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    static void clickMenu(HomeActivity home, int position) {
        RecyclerView menu = home.homeFragment.getView().findViewById(R.id.recycler_view);
        waitFor(() -> menu.findViewHolderForAdapterPosition(position) != null);
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void bannersComeFromTheServerAndATapOpensTheWebPageOrTheInviteScreen() {
        logIn("13800138000", "123456");
        HomeActivity home = HomeTest.start();
        ViewGroup banner = home.homeFragment.getView().findViewById(R.id.bannerView);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idle();
        pager.findViewById(R.id.image).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(WebH5Activity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://h5.example:8070/H5/bank.html", web.getStringExtra("url"));
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((View) pager.getAdapter().instantiateItem(pager, 2)).findViewById(R.id.image).performClick();
        assertOpened(home, InviteFriendActivity.class);
    }

    @Test
    public void eachMenuEntryAsksALoggedOutUserToLogInFirst() {
        HomeActivity home = HomeTest.start();
        for (int i = 0; i < 4; i++) {
            clickMenu(home, i);
            assertOpened(home, LoginActivity.class);
        }
    }

    @Test
    public void earnCardsAndWalletOpenTheirScreens() {
        logIn("13800138000", "123456");
        HomeActivity home = HomeTest.start();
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
        HomeActivity home = HomeTest.start();
        clickMenu(home, 3);
        waitFor(() -> String.valueOf(toast()).startsWith("签到成功"));
        assertEquals("签到成功,获得1000K币,已连续签到1天", toast());
        clickMenu(home, 3);
        waitFor(() -> "今日已签到".equals(toast()));
    }

    @Test
    public void headerOpensMessagesAndAllOffersAndTheRecommendStripOpensItsItem() throws Exception {
        HomeActivity home = HomeTest.start();
        View tab = home.homeFragment.getView();
        tab.findViewById(R.id.rl_messagelayout).performClick();
        assertOpened(home, MessageActivity.class);
        tab.findViewById(R.id.topPanel).findViewById(R.id.tv_discounts).performClick();
        assertOpened(home, DiscountsActivity.class);
        RecyclerView strip = tab.findViewById(R.id.recommend_recyclerview);
        RecyclerView offers = tab.findViewById(R.id.product_recyclerview);
        waitFor(() -> offers.getAdapter().getItemCount() == 10);
        // the first strip request (page 5 at the server's page size) answers empty; a pull asks for 4 a page
        for (int i = 0; i < 20 && strip.getAdapter().getItemCount() == 0; i++) {
            HomeScreensTest.drag(tab.findViewById(R.id.smartRefreshLayout), 100, 400);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        waitFor(() -> strip.findViewHolderForAdapterPosition(0) != null);
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent item = shadowOf(home).getNextStartedActivity();
        assertEquals(BuinessInformationActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("2017", item.getStringExtra("itemId"));
    }

    @Test
    public void aScanResultOfTypeOneShowsItsText() {
        logIn("13800138000", "123456");
        HomeActivity home = HomeTest.start();
        shadowOf(Looper.getMainLooper()).idle();
        home.homeFragment.getView().findViewById(R.id.rl_scanlayout).performClick();
        Intent scan = shadowOf(home).getNextStartedActivity();
        assertEquals(ZxingQrcodeActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(home).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result_type", 1).putExtra("result_string", "https://card.example/offer/2001"));
        assertEquals("解析结果:https://card.example/offer/2001", toast());
    }

    @Test
    public void eachDayButtonShowsItsDate() {
        HomeActivity home = HomeTest.start();
        View panel = home.homeFragment.getView().findViewById(R.id.topPanel);
        int[] days = {R.id.tv_day1, R.id.tv_day2, R.id.tv_day3, R.id.tv_day4, R.id.tv_day5, R.id.tv_day6, R.id.tv_day7};
        for (int i = 0; i < days.length; i++) {
            home.homeFragment.getView().findViewById(days[i]).performClick();
            Calendar date = Calendar.getInstance();
            date.add(Calendar.DATE, i - 1);
            assertEquals(new SimpleDateFormat("yyyy").format(date.getTime()), ((TextView) panel.findViewById(R.id.year)).getText().toString());
            assertEquals(new SimpleDateFormat("MM").format(date.getTime()) + "月", ((TextView) panel.findViewById(R.id.month)).getText().toString());
            assertEquals(new SimpleDateFormat("dd").format(date.getTime()) + "日", ((TextView) panel.findViewById(R.id.day)).getText().toString());
        }
    }
}
