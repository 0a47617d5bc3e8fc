/*
 * Shows a map centred on the device's location and finds places near it by keyword. initView wires
 * the views, registers the orientation sensor, starts the location client and schedules a first
 * nearby search with the keyword from the intent extra "name". LocationReceiver keeps nowLatitude,
 * nowLongitude and accuracy current, and onSensorChanged combines them with the heading to redraw
 * the location dot. Search results go to a PoiMarkerOverlay, whose marker tap fills the address
 * card, animates the marker and sets selectedPoi; the navigation dialog then hands that place to
 * an external map app. releaseResources stops the sensor, location and search clients before
 * destroying the map view.
 */
package com.bravavan.card_detective.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.blankj.utilcode.util.ToastUtils;
import com.bravavan.card_detective.R;

import java.util.ArrayList;
import java.util.List;

import map.overlay.PoiOverlayManager;
import common.ui.dialog.BottomDialog;

/**
 * 地图
 */
public class MapDisActivity extends BaseActivity implements
        SensorEventListener, View.OnClickListener {
    public MapView mapView = null;
    public BaiduMap baiduMap;
    /**
     * Cleared by the first location fix, so only that fix recentres the map and may rerun the
     * search.
     */
    public boolean isFirstLoc = true;
    /**
     * Replaced by a new instance on each searchPoi call, so releaseResources destroys only the
     * latest one and marker taps send detail queries through whichever instance is current.
     */
    public PoiSearch poiSearch;

    public CardView infoCard;
    public PoiMarkerOverlay poiMarkerOverlay;
    /**
     * Marker most recently tapped; null until the first tap, which the shrink and enlarge helpers
     * check before using it.
     */
    public Marker selMarker = null;
    public TextView addressText;
    public TextView navText;
    public ImageView backBtn;

    public LocationClient locationClient;
    /**
     * Keyword from the intent extra "name", used by the first search and by the search after the
     * first fix; it may be null, which searchPoi replaces with its default keyword.
     */
    public String placeName;
    /**
     * Set only by a marker tap and read by both navigation actions.
     */
    public PoiInfo selectedPoi;
    //搜索输入框
    public EditText searchEdit;
    public SensorManager mSensorManager;
    public MyLocationConfiguration.LocationMode locationMode;
    public MyLocationData locationData;
    /**
     * Created with the activity so startLocation can register it with each new LocationClient.
     */
    public LocationReceiver locationListener = new LocationReceiver();
    /**
     * 当前经度
     */
    public double nowLongitude;
    /**
     * 上次方向值
     */
    public Double lastDirection = Double.valueOf(0.0D);
    /**
     * 现在方向值
     */
    public int nowDirection = 0;
    /**
     * 当前纬度
     */
    public double nowLatitude = 0.0D;
    /**
     * 精度
     */
    public float accuracy;

    public MapDisActivity() {
        new ArrayList<>();
        new ArrayList<>();
        new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public void initView() {
        // Null when the launching intent has no "name" extra; the search box then shows empty text
        // and searchPoi falls back to its default keyword.
        placeName = getIntent().getStringExtra("name");
        mapView = findViewById(R.id.map_view);
        infoCard = findViewById(R.id.address_card);
        backBtn = findViewById(R.id.back_btn);
        addressText = findViewById(R.id.address);
        navText = findViewById(R.id.navigation);
        searchEdit = findViewById(R.id.search_input);
        searchEdit.setText(placeName);

        navText.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        baiduMap = mapView.getMap();
        // Enables the location layer that every setMyLocationData call draws into.
        baiduMap.setMyLocationEnabled(true);

        mSensorManager = (SensorManager) getSystemService(
                Context.SENSOR_SERVICE);

        // NORMAL mode, with the second argument turning on the direction arrow and null keeping
        // the default location icon.
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        baiduMap.setMyLocationConfiguration(
                new MyLocationConfiguration(locationMode, true, null));
        MapStatus.Builder builder = new MapStatus.Builder();
        //给地图设置状态
        builder.overlook(0);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                builder.build()));

        // Orientation readings arrive at UI rate and drive onSensorChanged until releaseResources
        // unregisters this listener.
        mSensorManager.registerListener(this,
                mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);

        // Starts the client whose callbacks fill nowLatitude and nowLongitude, which the searches
        // below read.
        startLocation();

        // The first search waits one second off the UI thread so a location fix can arrive.
        // Without a fix by then, the search is centred on 0,0, the field defaults, and the first
        // fix searches again around the user.
        new Thread(() -> {
            try {
                Thread.sleep(1000);
                // Hops back to the UI thread because searchPoi touches the map and the search
                // client.
                runOnUiThread(
                        () -> searchPoi(new LatLng(nowLatitude, nowLongitude),
                                placeName));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }).start();


        // Enter on key release runs a new search around the latest fix with the typed text;
        // returning false lets the key event continue to the edit box.
        searchEdit.setOnKeyListener((v, keyCode, event) -> {
            if ((keyCode == KeyEvent.KEYCODE_ENTER) &&
                    (event.getAction() == KeyEvent.ACTION_UP)) {
                /* 隐藏软键盘 */
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Uses the window token of the focused view to close the soft keyboard.
                imm.hideSoftInputFromWindow(
                        getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                String name = searchEdit.getText().toString();
                // Only an empty box is refused; text of spaces alone is still searched.
                if (!"".equals(name)) {
                    // Removes every overlay from earlier results so only the new markers remain.
                    baiduMap.clear();
                    searchPoi(new LatLng(nowLatitude, nowLongitude),
                            name);
                } else {
                    ToastUtils.showShort("请输入关键字");
                }

            }
            return false;
        });


    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.navigation) {
            BottomDialog dialog = new BottomDialog(MapDisActivity.this);
            dialog.builder();
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.addItem("百度地图导航", BottomDialog.ItemColor.Normal, which -> navigateToBaiduMap(this, selectedPoi));
            dialog.addItem("高德地图导航", BottomDialog.ItemColor.Normal, which -> navigateToAmap(this, selectedPoi));
            dialog.show();
        } else if (id == R.id.back_btn) {
            finish();
        }
    }

    @Override
    public void releaseResources() {
        mSensorManager.unregisterListener(this);
        locationClient.stop();
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        // The map view needs the activity's pause to stop its own rendering.
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the map view's rendering along with the activity.
        mapView.onResume();
    }


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // For the orientation sensor, values[0] is the azimuth in degrees.
        double direction = sensorEvent.values[0];
        // The dot is redrawn only when the heading moves more than one degree from the last drawn
        // reading. For example, 90.4 then 91.0 differs by 0.6 and is skipped. lastDirection is
        // updated only on a redraw, so slow turns redraw once they add up to more than one degree.
        if (Math.abs(direction - lastDirection) > 1.0) {
            nowDirection = (int) direction;
            // Reuses the position and accuracy stored by the last fix and changes only the
            // heading.
            locationData =
                    (new com.baidu.mapapi.map.MyLocationData.Builder())
                            .accuracy(accuracy)
                            .direction(nowDirection)
                            .latitude(nowLatitude).longitude(nowLongitude)
                            .build();
            baiduMap.setMyLocationData(locationData);
            lastDirection = direction;
        }

    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    /**
     * Configures high-accuracy fixes with GPS, in bd09ll coordinates, repeating every 60000 ms
     * (one minute), with address, description and nearby-place data, then starts the client; each
     * fix reaches LocationReceiver.
     */
    public void startLocation() {
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setLocationMode(
                LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is the coordinate form that the map, the nearby search and the navigation URIs
        // receive, and the one navigateToAmap converts from.
        option.setCoorType("bd09ll");
        option.setScanSpan(60000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.setOpenGps(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);
        locationClient.setLocOption(option);

        locationClient.start();

    }

    /**
     * Starts an asynchronous nearby search for at most 20 results, first page, within 5000 m of
     * center; the listener draws the hits as markers. Each call makes a new PoiSearch and stores
     * it in poiSearch, replacing the reference to any earlier one.
     */
    public void searchPoi(LatLng center, String searchText) {
        // A missing keyword, or the literal text "null", falls back to the default.
        if (searchText == null || "null".equals(searchText)) {
            searchText = "肯德基";//默认显示附近的肯德基
        }
        poiSearch = PoiSearch.newInstance();
        OnGetPoiSearchResultListener poiListener =
                new OnGetPoiSearchResultListener() {
                    @Override
                    public void onGetPoiResult(
                            final PoiResult poiResult) {
                        // Status 0 is success; any other status draws nothing and leaves the
                        // previous overlay as the marker listener.
                        if (poiResult.status == 0) {
                            poiMarkerOverlay = new PoiMarkerOverlay(
                                    baiduMap, MapDisActivity.this
                            );
                            // The overlay keeps the whole result so a marker tap can look up its
                            // place by index.
                            poiMarkerOverlay.setPoiResult(poiResult);
                            poiMarkerOverlay.redraw();
                            // Moves the camera to frame the markers just drawn.
                            poiMarkerOverlay.zoomToFit();
                            // Makes this overlay the map's marker-click listener, replacing the
                            // one from any earlier search.
                            baiduMap.setOnMarkerClickListener(poiMarkerOverlay);
                        }
                    }

                    @Override
                    public void onGetPoiIndoorResult(
                            PoiIndoorResult poiIndoorResult) {
                        //这里是获取室内POI检索结果回调
                    }

                    @Override
                    public void onGetPoiDetailResult(
                            PoiDetailResult poiDetailResult) {
                        //这里是获取详细POI检索结果回调
                        String url = poiDetailResult.detailUrl;
                    }

                    @Override
                    public void onGetPoiDetailResult(
                            PoiDetailSearchResult poiDetailSearchResult) {
                        // An error or an empty result has no detail to read.
                        if (poiDetailSearchResult.status == 0 && poiDetailSearchResult.getPoiDetailInfoList() != null
                                && !poiDetailSearchResult.getPoiDetailInfoList().isEmpty()) {
                            String url = poiDetailSearchResult.getPoiDetailInfoList().get(0).detailUrl;
                        }

                    }

                };
        // The listener is set before the query starts, so its result reaches this listener.
        poiSearch.setOnGetPoiSearchResultListener(poiListener);
        poiSearch.searchNearby(new PoiNearbySearchOption().keyword(searchText).location(center).pageNum(0).pageCapacity(20).radius(5000));
    }


    /**
     * Runs for each fix: stores the position and radius, redraws the dot with the current heading,
     * and on the first fix only zooms to the user at level 18.
     */
    public class LocationReceiver implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null && mapView !=
                    null) {
                nowLatitude = location.getLatitude();
                nowLongitude = location.getLongitude();
                accuracy = location.getRadius();
                locationData =
                        (new com.baidu.mapapi.map.MyLocationData.Builder())
                                .accuracy(location.getRadius()).direction(
                                nowDirection).latitude(
                                location.getLatitude()).longitude(
                                location.getLongitude()).build();
                baiduMap.setMyLocationData(locationData);
                if (isFirstLoc) {
                    isFirstLoc = false;
                    LatLng userPosition = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    //设置缩放中心点；缩放比例；
                    builder.target(userPosition).zoom(18.0f);
                    //给地图设置状态
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                            builder.build()));
                    // A first search made before any fix was centred on 0,0, so the first fix
                    // searches again around the user.
                    if (poiSearch != null) {
                        searchPoi(userPosition, placeName);
                    }
                }
            }
        }
    }


    /**
     * 自定义覆盖物
     */
    public class PoiMarkerOverlay extends PoiOverlayManager {

        /**
         * Draws into the given map; searchPoi makes a new overlay for each successful search.
         */
        public PoiMarkerOverlay(BaiduMap baiduMap, MapDisActivity activity) {
            super(baiduMap, activity);
        }

        @Override
        public boolean onPoiMarkerClick(Marker marker, int index) {
            super.onPoiMarkerClick(marker, index);
            // index is the position in getAllPoi(), the list passed to setPoiResult, so it matches the tapped marker.
            PoiInfo poiInfo = getPoiResult().getAllPoi().get(index);
            Toast.makeText(MapDisActivity.this
                    , poiInfo.address, Toast.LENGTH_LONG).show();

            // Grows from 1.0 to 1.6 times its size through seven steps over 100 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1.0f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f);
            scaleAnimation.setDuration(100);
            marker.setAnimation(scaleAnimation);
            marker.setClickable(true);
            // The previous selection replays its animation and is then given the enlarge animation
            // before the tapped marker replaces it.
            if (selMarker != null) {
                selMarker.startAnimation();
                enlargeMarker();
            }
            // From here on selMarker is the tapped marker, so the shrink calls below set the
            // 1.6-to-1.0 animation on it after its grow animation has started.
            selMarker = marker;
            marker.startAnimation();
            shrinkMarker();
            shrinkMarker();
            selectedPoi = poiInfo;
            infoCard.setVisibility(View.VISIBLE);
            addressText.setText(poiInfo.address);
            // Goes through poiSearch, so the detail result reaches the listener of the latest
            // search.
            poiSearch.searchPoiDetail(
                    new PoiDetailSearchOption().poiUids(
                            poiInfo.uid));
            return true;
        }

    }


    /**
     * Sets a 1.6-to-1.0 scale animation of 100 ms on selMarker without starting it; does nothing
     * before the first tap.
     */
    public final void shrinkMarker() {
        if (selMarker != null) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(
                    1.6f, 1.5f, 1.4f, 1.3f, 1.2f, 1.1f, 1f);
            scaleAnimation.setDuration(100);
            selMarker.setAnimation(scaleAnimation);
        }
    }

    /**
     * Sets a 1.0-to-1.6 scale animation of 100 ms on selMarker without starting it; does nothing
     * before the first tap.
     */
    public final void enlargeMarker() {
        if (selMarker != null) {
            ScaleAnimation scaleAnimation_big = new ScaleAnimation(
                    1f, 1.1f, 1.2f, 1.3f, 1.4f, 1.5f, 1.6f);
            scaleAnimation_big.setDuration(100);
            selMarker.setAnimation(scaleAnimation_big);
        }
    }

    /**
     * Opens a route in the Amap app from the device's position, which the URI leaves blank, to the
     * place, after converting its bd09ll point; if that app is absent, a toast says so.
     */
    public void navigateToAmap(Context context, PoiInfo info) {
        if (isAppInstalled(context, "com.autonavi.minimap")) {//高德地图
            LatLng location = info.location;
            // 将百度坐标换算为高德地图使用的坐标
            double x = location.longitude - 0.0065;
            double y = location.latitude - 0.006;
            // Turns the shifted point into a radius z and an angle theta, applies a small sine
            // correction to z and a small cosine correction to theta, then converts back to
            // longitude and latitude.
            double z = StrictMath.sqrt(x * x + y * y) - StrictMath.sin(y * Math.PI * 3000.0 / 180.0) * 2e-05;
            double theta = StrictMath.atan2(y, x) - StrictMath.cos(x * Math.PI * 3000.0 / 180.0) * 3e-06;
            double gaoDeLongitude = StrictMath.cos(theta) * z;
            double gaoDeLatitude = z * StrictMath.sin(theta);
            // The place name is URI-encoded so spaces or symbols in it cannot break the query; the
            // coordinates go in as plain doubles.
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("androidamap://route?" +
                            "sourceApplication=appName&" +
                            "slat=&slon=&sname=我的位置&dlat="
                            + gaoDeLatitude + "&dlon=" +
                            gaoDeLongitude + "&dname=" + Uri.encode(info.name) + "&dev=0&t=2"));
            context.startActivity(intent);
        } else {
            ToastUtils.showShort("您还未安装高德地图!");
        }
    }

    /**
     * 用百度地图打开目的地位置
     *
     * @param info 目的地对象
     */
    public void navigateToBaiduMap(Context context, PoiInfo info) {
        if (isAppInstalled(context, "com.baidu.BaiduMap")) {
            // Passes the bd09ll point unchanged, latitude first, then longitude.
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("baidumap://map/geocoder?" +
                            "location=" +
                            info.location.latitude +
                            "," + info.location.longitude));
            context.startActivity(intent);

        } else {
            ToastUtils.showShort("您还未安装百度地图!");
        }
    }

    /**
     * 判断某app是否安装
     *
     * @param packageName app完全名称
     */
    public final boolean isAppInstalled(Context context, String packageName) {
        // Collects every installed package name and checks for an exact match; a null package list
        // gives false. Flag 0 asks for no extra package details.
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> installedPackages = packageManager.
                getInstalledPackages(0);
        List<String> packageNames = new ArrayList<>();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                packageNames.add(installedPackages.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }
}
