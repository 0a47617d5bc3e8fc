package com.bravavan.card_detective;

import static com.bravavan.card_detective.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.bravavan.card_detective.activity.BuinessInformationActivity;
import com.bravavan.card_detective.activity.ChoseBankActivity;
import com.bravavan.card_detective.activity.HomeActivity;
import com.bravavan.card_detective.activity.MapDisActivity;
import com.bravavan.card_detective.bean.BankBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import app.home.NearbyFragment;

/** The nearby tab as the user reaches it: HomeActivity started as the app does, then the nearby tab. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTabTest {

    @BeforeClass
    public static void startServer() {
        TestServer.restart();
    }

    @Before
    public void agreedAndLoggedOut() {
        SPUtils.getInstance().clear();
        SPUtils.getInstance().put("agree", true);
        SPUtils.getInstance("user").clear();
    }

    HomeActivity home;
    NearbyFragment nearby;
    RecyclerView list;

    /** Starts Home, switches to the nearby tab and waits for the first page of offers. */
    void openNearbyTab() {
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        home.tab_scan.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        nearby = home.scanFragment;
        list = nearby.getView().findViewById(R.id.discount_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        while (shadowOf(home).getNextStartedActivity() != null) ; // drop what the start opened
    }

    String nameAt(int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    String text(int id) {
        return ((TextView) nearby.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void theOffersShowWithTheirTotalAndLoadMoreAppendsWhileRefreshStartsOver() {
        openNearbyTab();
        assertEquals("40条", text(R.id.total_count));
        assertEquals("星巴克 满50减20", nameAt(0));
        View refresh = nearby.getView().findViewById(R.id.smart_refresh);

        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        HomeScreensTest.drag(refresh, 40, -260); // the test screen leaves the list 49 px: the drag starts on it
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("永辉超市 满200减50", nameAt(10));

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        HomeScreensTest.drag(refresh, 10, 310);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("星巴克 满50减20", nameAt(0));
    }

    @Test
    public void theBankChosenInChoseBankReloadsTheListWithThatBanksOffers() {
        openNearbyTab();
        nearby.getView().findViewById(R.id.bank).performClick();
        Intent choose = shadowOf(home).getNextStartedActivity();
        assertEquals(ChoseBankActivity.class.getName(), choose.getComponent().getClassName());
        BankBean.ListBean bank = new BankBean.ListBean();
        bank.name = "招商银行";
        bank.value = "11";
        shadowOf(home).receiveResult(choose, 100, new Intent().putExtra("bankinfo", bank));

        waitFor(() -> "6条".equals(text(R.id.total_count)) && list.getAdapter().getItemCount() == 6);
        assertEquals("招商银行", text(R.id.bank_name));
        assertEquals("海底捞 满30减10", nameAt(0));
        assertEquals("招商银行", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bank)).getText().toString());
    }

    @Test
    public void anOfferOpensItsBusinessPage() {
        openNearbyTab();
        nameAt(1);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(BuinessInformationActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("2002", page.getStringExtra("itemId"));
    }

    @Test
    public void theMapPageGetsTheStoredLocationAndItsBridgeOpensTheMapWithThePlace() throws Exception {
        openNearbyTab();
        ShadowWebView web = shadowOf(nearby.mapWebView);
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("http://shop-map.example:8070/fujin?"));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("&isAndroid=1&Lat=39.91512&Lon=116.40396"));

        SPUtils.getInstance().put("Lat", 31.2304f);
        SPUtils.getInstance().put("Lon", 121.4737f);
        home.tab_home.performClick();
        home.tab_scan.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("&Lat=31.2304&Lon=121.4737"));

        Object bridge = web.getJavascriptInterface("Android");
        Method call = bridge.getClass().getMethod("dataToAndroid", String.class);
        assertTrue(call.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        call.invoke(bridge, "星巴克");
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(MapDisActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("星巴克", map.getStringExtra("name"));
    }
}
