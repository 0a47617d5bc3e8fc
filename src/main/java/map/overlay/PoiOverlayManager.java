/*
 * Turns a Baidu PoiResult into at most 10 map markers, each labelled with the POI's name. Callers
 * set the result with setPoiResult, then call the inherited redraw, and may then call zoomToFit.
 * Each marker carries its POI's position in getAllPoi. onMarkerClick reads that position back and
 * passes it to onPoiMarkerClick, which subclasses override.
 */
package map.overlay;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.search.poi.PoiResult;
import com.bravavan.card_detective.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示poi搜索结果的Overlay类
 *
 */
public class PoiOverlayManager extends OverlayManager {

    public PoiResult mPoiResult = null;
    public Context mContext = null;

    /**
     * 构造函数
     */
    public PoiOverlayManager(BaiduMap baiduMap , Context context) {
        super(baiduMap);
        this.mContext = context;
    }

    /**
     * 设置POI数据
     */
    public void setPoiResult(PoiResult result) {
        this.mPoiResult = result;
    }

    @Override
    public final List<OverlayOptions> buildOptions() {

        // A missing result or POI list yields null, so redraw only clears the old markers.
        if (null == mPoiResult || null == mPoiResult.getAllPoi()) {
            return null;
        }

        List<OverlayOptions> options = new ArrayList<OverlayOptions>();
        int markerCount = 0;
        // POIs without a location are skipped and do not count toward the limit of 10. The index
        // stored in the bundle is therefore the position in getAllPoi, not the marker's order. For
        // example, if POI 0 has no location, the first marker carries index 1.
        for (int i = 0; i < mPoiResult.getAllPoi().size() && markerCount < 10; i++) {
            if (mPoiResult.getAllPoi().get(i).location != null) {
                // Each marker inflates the item layout, puts the POI name in its text view and
                // snapshots the view into a bitmap icon.
                View markerView = LayoutInflater.from(mContext).inflate(R.layout.activity_coupon_type_item, null);
                TextView text = markerView.findViewById(R.id.city_name);
                text.setText(mPoiResult.getAllPoi().get(i).name);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
                markerCount++;
                Bundle bundle = new Bundle();
                bundle.putInt("index", i);
                options.add(new MarkerOptions().icon(bitmapDescriptor).extraInfo(bundle)
                        .position(mPoiResult.getAllPoi().get(i).location));
            }
        }
        return options;
    }

    public PoiResult getPoiResult() {
        return mPoiResult;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {

        // A marker that this manager did not add returns false, which leaves the click unhandled.
        if (!mOverlayList.contains(marker)) {
            return false;
        }
        if (marker.getExtraInfo() != null) {
            return onPoiMarkerClick(marker, marker.getExtraInfo().getInt("index"));
        }
        return false;
    }

    /**
     * Override point for marker clicks. The index is the POI's position in
     * getPoiResult().getAllPoi(), and this default leaves every click unhandled.
     */
    public boolean onPoiMarkerClick(Marker marker, int index) {
        return false;
    }

    @Override
    public boolean onPolylineClick(Polyline polyline) {
        return false;
    }
}
