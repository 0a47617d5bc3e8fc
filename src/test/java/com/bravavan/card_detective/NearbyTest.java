package com.bravavan.card_detective;

import static com.bravavan.card_detective.TestServer.toast;
import static com.bravavan.card_detective.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.bravavan.card_detective.activity.ChoseBankActivity;
import com.bravavan.card_detective.activity.MapDisActivity;
import com.bravavan.card_detective.bean.BankBean;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    @BeforeClass
    public static void startServer() {
        TestServer.restart();
    }

    /** Opens the map as the offer pages do and waits for the markers of its first search. */
    static MapDisActivity openMap(String name) {
        Intent intent = new Intent().putExtra("name", name);
        MapDisActivity map = Robolectric.buildActivity(MapDisActivity.class, name == null ? new Intent() : intent).setup().get();
        waitFor(() -> map.poiMarkerOverlay != null);
        return map;
    }

    static List<String> shown(MapDisActivity map) {
        List<String> names = new ArrayList<>();
        for (Overlay overlay : map.poiMarkerOverlay.mOverlayList) {
            names.add(map.poiMarkerOverlay.getPoiResult().getAllPoi().get(((Marker) overlay).getExtraInfo().getInt("index")).name);
        }
        return names;
    }

    /** Taps the marker of the place, as the map hands a tap to its marker listener. */
    static PoiInfo tap(MapDisActivity map, String name) {
        for (Overlay overlay : map.poiMarkerOverlay.mOverlayList) {
            PoiInfo poi = map.poiMarkerOverlay.getPoiResult().getAllPoi().get(((Marker) overlay).getExtraInfo().getInt("index"));
            if (poi.name.equals(name)) {
                map.poiMarkerOverlay.onMarkerClick((Marker) overlay);
                return poi;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /** Clicks the item of the navigation sheet with the given text. */
    static void chooseInSheet(MapDisActivity map, String item) {
        map.findViewById(R.id.navigation).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ViewGroup items = sheet.findViewById(R.id.bottom_dialog_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(item)) {
                items.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    static void install(MapDisActivity map, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(map.getPackageManager()).installPackage(info);
    }

    @Test
    public void choosingABankBySearchAsYouTypeReturnsItToTheCaller() {
        ChoseBankActivity choose = Robolectric.buildActivity(ChoseBankActivity.class, new Intent()).setup().get();
        RecyclerView list = choose.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        ((EditText) choose.findViewById(R.id.searchInput)).setText("招商");
        waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("招商银行", ((TextView) list.getChildAt(0).findViewById(R.id.bankitem_tv_name)).getText().toString());
        list.getChildAt(0).performClick();

        assertTrue(choose.isFinishing());
        assertEquals(100, shadowOf(choose).getResultCode());
        BankBean.ListBean bank = (BankBean.ListBean) shadowOf(choose).getResultIntent().getSerializableExtra("bankinfo");
        assertEquals("11", bank.getValue());
    }

    @Test
    public void theMapShowsThePlaceNamesMarkersAndSearchesAgainOnEnter() {
        MapDisActivity map = openMap("星巴克");
        assertEquals(List.of("星巴克(东方广场店)", "星巴克(西单大悦城店)"), shown(map));
        assertEquals(View.GONE, map.findViewById(R.id.address_card).getVisibility());

        EditText search = map.findViewById(R.id.search_input);
        search.setText("银行");
        shadowOf(map).setCurrentFocus(search);
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> shown(map).size() == 2 && shown(map).get(0).contains("银行"));
        assertEquals(List.of("招商银行(王府井支行)", "中国工商银行(东长安街支行)"), shown(map));
    }

    @Test
    public void aTappedMarkerShowsItsAddressAndNavigationOpensTheInstalledMapApp() {
        MapDisActivity map = openMap("星巴克");
        tap(map, "星巴克(东方广场店)");
        assertEquals(View.VISIBLE, map.findViewById(R.id.address_card).getVisibility());
        assertEquals("东城区东长安街1号东方广场", ((TextView) map.findViewById(R.id.address)).getText().toString());

        chooseInSheet(map, "高德地图导航");
        assertEquals("您还未安装高德地图!", toast());

        install(map, "com.baidu.BaiduMap");
        chooseInSheet(map, "百度地图导航");
        assertEquals(Uri.parse("baidumap://map/geocoder?location=39.9116,116.4152"), shadowOf(map).getNextStartedActivity().getData());
    }

    /** No "name" extra: the default keyword is searched, within the 5 km radius only. */
    @Test
    public void withoutANameTheMapSearchesTheDefaultKeywordNearby() {
        MapDisActivity map = openMap(null);
        assertEquals(List.of("肯德基(王府井店)", "肯德基(前门店)", "肯德基(西单店)"), shown(map));
    }

    /** Amap takes gcj02: the bd09 point is converted with the formula's x_pi. */
    @Test
    public void amapGetsTheDestinationInGcj02() {
        MapDisActivity map = openMap("星巴克");
        tap(map, "星巴克(东方广场店)");
        install(map, "com.autonavi.minimap");
        chooseInSheet(map, "高德地图导航");
        Uri route = shadowOf(map).getNextStartedActivity().getData();
        assertEquals(39.905288, Double.parseDouble(route.getQueryParameter("dlat")), 1e-6);
        assertEquals(116.408813, Double.parseDouble(route.getQueryParameter("dlon")), 1e-6);
    }
}
