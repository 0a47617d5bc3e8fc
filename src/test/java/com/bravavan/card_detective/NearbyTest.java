/*
 * Robolectric tests of the nearby tab and of MapDisActivity, the map it opens. Nearby tests start
 * Home as the app does, switch tabs and wait for the first page of ten offers from the test
 * server. Map tests build the activity with or without a "name" keyword and read the markers of
 * its place search through its overlay. That overlay pairs each marker with a place through an
 * "index" extra. Helpers tap a marker directly, pick items from the navigation sheet and register
 * map apps as installed so navigation can start them.
 */
package com.bravavan.card_detective;

import static com.bravavan.card_detective.TestServer.toast;
import static com.bravavan.card_detective.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.PoiInfo;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.home.NearbyFragment;
import appserver.AppServer;

/** The nearby tab as the user reaches it (Home started as the app does, then the tab) and the map it opens. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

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

    /**
     * These three are set by openNearbyTab and are only valid in tests that call it first.
     */
    HomeActivity home;
    NearbyFragment nearby;
    RecyclerView list;

    /** Starts Home, switches to the nearby tab and waits for the first page of offers. */
    void openNearbyTab() {
        home = HomeTest.start();
        home.nearbyTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        nearby = home.nearbyFragment;
        list = nearby.getView().findViewById(R.id.discount_list);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        while (shadowOf(home).getNextStartedActivity() != null) ; // drop what the start opened
    }

    String nameAt(int position) {
        // A row is bound only once it has scrolled into view and the looper has run, otherwise no
        // holder exists.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title)).getText().toString();
    }

    String text(int id) {
        return ((TextView) nearby.getView().findViewById(id)).getText().toString();
    }

    /** Opens the map as the offer pages do and waits for the markers of its first search. */
    static MapDisActivity openMap(String name) {
        Intent intent = new Intent().putExtra("name", name);
        // A null name means no extra at all, which is how the default keyword case is reached.
        MapDisActivity map = Robolectric.buildActivity(MapDisActivity.class, name == null ? new Intent() : intent).setup().get();
        // The overlay is created only when the first search answers, so its presence marks that
        // the results are in.
        waitFor(() -> map.poiMarkerOverlay != null);
        return map;
    }

    static List<String> shown(MapDisActivity map) {
        List<String> names = new ArrayList<>();
        for (Overlay overlay : map.poiMarkerOverlay.mOverlayList) {
            // Each overlay is a Marker whose "index" extra points into the search result's place
            // list, which gives its name.
            names.add(map.poiMarkerOverlay.getPoiResult().getAllPoi().get(((Marker) overlay).getExtraInfo().getInt("index")).name);
        }
        return names;
    }

    /** The map shows a marker for each place its search found, and each of them is one the keyword asks for. */
    static boolean shows(MapDisActivity map, String keyword) {
        List<String> names = shown(map);
        // Equal sizes mean every place found has exactly one marker, and every name must contain
        // the keyword.
        return !names.isEmpty() && names.size() == map.poiMarkerOverlay.getPoiResult().getAllPoi().size()
                && names.stream().allMatch(name -> name.contains(keyword));
    }

    /** Taps the marker of the place, as the map hands a tap to its marker listener. */
    static PoiInfo tap(MapDisActivity map, String name) {
        for (Overlay overlay : map.poiMarkerOverlay.mOverlayList) {
            PoiInfo poi = map.poiMarkerOverlay.getPoiResult().getAllPoi().get(((Marker) overlay).getExtraInfo().getInt("index"));
            if (poi.name.equals(name)) {
                // Calling the overlay's listener directly stands in for the map delivering the
                // tap.
                map.poiMarkerOverlay.onMarkerClick((Marker) overlay);
                return poi;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /** Clicks the item of the navigation sheet with the given text. */
    static void chooseInSheet(MapDisActivity map, String item) {
        map.findViewById(R.id.navigation).performClick();
        // The navigation button opens a bottom sheet dialog whose item views are the direct
        // children of bottom_dialog_items.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = sheet.findViewById(R.id.bottom_dialog_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(item)) {
                items.getChildAt(i).performClick();
                // Idling lets the item's click handler run before the caller checks toasts or
                // started intents.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    static void install(MapDisActivity map, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering the package with the shadow package manager is enough for the installed
        // check to find it.
        shadowOf(map.getPackageManager()).installPackage(info);
    }

    @Test
    public void theMapShowsThePlaceNamesMarkersAndSearchesAgainOnEnter() {
        MapDisActivity map = openMap("星巴克");
        assertTrue(shows(map, "星巴克"));
        // The address card stays hidden until a marker is tapped.
        assertEquals(View.GONE, map.findViewById(R.id.address_card).getVisibility());

        EditText search = map.findViewById(R.id.search_input);
        search.setText("银行");
        // The search field must hold focus, and Enter is sent as ACTION_UP, for the key handling
        // to start a new search.
        shadowOf(map).setCurrentFocus(search);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> shows(map, "银行"));
    }

    @Test
    public void aTappedMarkerShowsItsAddressAndNavigationOpensTheInstalledMapApp() {
        MapDisActivity map = openMap("星巴克");
        tap(map, "星巴克(东方广场店)");
        assertEquals(View.VISIBLE, map.findViewById(R.id.address_card).getVisibility());
        assertEquals("东城区东长安街1号东方广场", ((TextView) map.findViewById(R.id.address)).getText().toString());

        chooseInSheet(map, "高德地图导航");
        // Nothing is installed yet, so the route app's item only shows the not-installed toast.
        assertEquals("您还未安装高德地图!", toast());

        install(map, "com.baidu.BaiduMap");
        chooseInSheet(map, "百度地图导航");
        // The tapped place's coordinates go into the geocoder URI unconverted.
        assertEquals(Uri.parse("baidumap://map/geocoder?location=39.9116,116.4152"), shadowOf(map).getNextStartedActivity().getData());
    }

    /** No "name" extra: the default keyword is searched. */
    @Test
    public void withoutANameTheMapSearchesTheDefaultKeywordNearby() {
        MapDisActivity map = openMap(null);
        assertTrue(shows(map, "肯德基"));
    }

    /** Amap takes gcj02: the bd09 point is converted with the formula's x_pi. */
    @Test
    public void amapGetsTheDestinationInGcj02() {
        MapDisActivity map = openMap("星巴克");
        tap(map, "星巴克(东方广场店)");
        install(map, "com.autonavi.minimap");
        chooseInSheet(map, "高德地图导航");
        Uri route = shadowOf(map).getNextStartedActivity().getData();
        // Compared with 39.9116,116.4152 handed to the other app, the converted point is lower by
        // about 0.0063 in lat and 0.0064 in lon; the check allows 1e-6.
        assertEquals(39.905288, Double.parseDouble(route.getQueryParameter("dlat")), 1e-6);
        assertEquals(116.408813, Double.parseDouble(route.getQueryParameter("dlon")), 1e-6);
    }

    @Test
    public void theOffersShowWithTheirTotalAndLoadMoreAppendsWhileRefreshStartsOver() {
        openNearbyTab();
        // The total shows all 40 offers on the server, while the list holds only the first page of
        // 10.
        assertEquals("40条", text(R.id.total_count));
        assertEquals("星巴克 满50减20", nameAt(0));
        View refresh = nearby.getView().findViewById(R.id.smart_refresh);

        // Scrolling to the last row of the first page puts the list at its end, so an upward drag
        // of 260 px triggers load-more.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        HomeScreensTest.drag(refresh, 40, -260); // the test screen leaves the list 49 px: the drag starts on it
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        // Row 10 is the first offer of the second page, appended after the first ten.
        assertEquals("永辉超市 满200减50", nameAt(10));

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // From the top, a downward drag refreshes, which replaces the 20 rows with the first page
        // again.
        HomeScreensTest.drag(refresh, 10, 310);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("星巴克 满50减20", nameAt(0));

        // a load-more that fails says so, and the next one asks for the same page
        AppServer.start(8099).stop();
        try {
            list.scrollToPosition(9);
            shadowOf(Looper.getMainLooper()).idle();
            HomeScreensTest.drag(refresh, 40, -260);
            // The failed load-more shows the connection toast and leaves the list at 10.
            waitFor(() -> "连接服务器失败!".equals(toast()));
        } finally {
            TestServer.restart();
        }
        HomeScreensTest.drag(refresh, 40, -260);
        // The retry appends the same second page, so the failed attempt did not move the page
        // counter.
        waitFor(() -> list.getAdapter().getItemCount() == 20);
        assertEquals("永辉超市 满200减50", nameAt(10));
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
        // Result code 100 with a "bankinfo" extra is the answer shape the fragment handles from
        // ChoseBankActivity.
        shadowOf(home).receiveResult(choose, 100, new Intent().putExtra("bankinfo", bank));

        // The reload replaces the list and the total with that bank's 6 offers.
        waitFor(() -> "6条".equals(text(R.id.total_count)) && list.getAdapter().getItemCount() == 6);
        assertEquals("招商银行", text(R.id.bank_name));
        assertEquals("海底捞 满30减10", nameAt(0));
        // Each row shows the bank of its offer.
        assertEquals("招商银行", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bank)).getText().toString());
    }

    @Test
    public void anOfferOpensItsBusinessPage() {
        openNearbyTab();
        // nameAt is called only to scroll row 1 into view and bind it before the click.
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
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://shop-map.example:8070/fujin?"));
        // The map URL ends with the stored Lat and Lon written out after the fixed Android flag.
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("&isAndroid=1&Lat=39.91512&Lon=116.40396"));

        SPUtils.getInstance().put("Lat", 31.2304f);
        SPUtils.getInstance().put("Lon", 121.4737f);
        home.homeTab.performClick();
        // Switching away and back reloads the page with the newly stored location.
        home.nearbyTab.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().endsWith("&Lat=31.2304&Lon=121.4737"));

        // the page's location request waits for the user's answer and is not kept
        List<Boolean> granted = new ArrayList<>();
        web.getWebChromeClient().onGeolocationPermissionsShowPrompt("https://shop-map.example:8070",
                (origin, allow, retain) -> granted.addAll(Arrays.asList(allow, retain)));
        // The prompt is not answered at once; it waits on a dialog.
        assertTrue(granted.isEmpty());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button grants the location and passes false for retain, so the grant is not
        // kept.
        assertEquals(Arrays.asList(true, false), granted);

        Object bridge = web.getJavascriptInterface("Android");
        // The bridge is found by reflection: the page calls dataToAndroid, which must carry
        // @JavascriptInterface to be reachable from JavaScript.
        Method call = bridge.getClass().getMethod("dataToAndroid", String.class);
        assertTrue(call.isAnnotationPresent(android.webkit.JavascriptInterface.class));
        call.invoke(bridge, "星巴克");
        Intent map = shadowOf(home).getNextStartedActivity();
        assertEquals(MapDisActivity.class.getName(), map.getComponent().getClassName());
        // The string passed from the page becomes the map's "name" keyword.
        assertEquals("星巴克", map.getStringExtra("name"));
    }
}
