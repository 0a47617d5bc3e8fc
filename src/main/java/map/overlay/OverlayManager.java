/*
 * Manages a set of Baidu map overlays built by a subclass. redraw removes the previous overlays,
 * collects new OverlayOptions from buildOptions, adds each one to the map and keeps the returned
 * Overlay handles in mOverlayList. zoomToFit then frames the markers among those handles. The
 * marker and polyline click callbacks are left to subclasses, which can use mOverlayList to tell
 * their own overlays from others. If the map is null, redraw, clearOverlays and zoomToFit all
 * return without doing anything.
 */
package map.overlay;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

public abstract class OverlayManager implements BaiduMap.OnMarkerClickListener, BaiduMap.OnPolylineClickListener {

    public BaiduMap mBaiduMap = null;
    public List<OverlayOptions> mOverlayOptionList = null;
    public List<Overlay> mOverlayList = null;

    public OverlayManager(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;

        if (null == mOverlayOptionList) {
            mOverlayOptionList = new ArrayList<OverlayOptions>();
        }
        if (null == mOverlayList) {
            mOverlayList = new ArrayList<Overlay>();
        }
    }

    public abstract List<OverlayOptions> buildOptions();

    public final void redraw() {
        if (this.mBaiduMap == null) {
            return;
        }

        clearOverlays();
        // buildOptions is called twice here, once for the null check and once for the list that is
        // added. A subclass must therefore return an equivalent non-null list on both calls.
        if (buildOptions() != null) {
            mOverlayOptionList.addAll(buildOptions());
        }
        for (OverlayOptions option : mOverlayOptionList) {
            mOverlayList.add(this.mBaiduMap.addOverlay(option));
        }
    }

    public final void clearOverlays() {
        if (this.mBaiduMap == null) {
            return;
        }

        // Each overlay is removed from the map before both lists are cleared, which keeps the map
        // and the lists in step.
        for (Overlay marker : mOverlayList) {
            marker.remove();
        }
        mOverlayOptionList.clear();
        mOverlayList.clear();
    }

    /**
     * 对poi搜索结果后，地图缩放至合适级别
     *
     */
    public void zoomToFit() {
        if (this.mBaiduMap == null) {
            return;
        }

        if (mOverlayList.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Overlay overlay : mOverlayList) {
                if (overlay instanceof Marker) { // 纳入所有标记的位置
                    builder.include(((Marker) overlay).getPosition());
                }
            }
            // 刚好放下所有的覆盖物
            MapStatus mapStatus = this.mBaiduMap.getMapStatus();
            if (mapStatus != null) {
                // The width and height are the map window size minus 400 pixels, which leaves a
                // margin. For example, a 1080 by 1920 window gives 680 by 1520 as the area the
                // marker bounds must fit into.
                int w = mapStatus.winRound.right - this.mBaiduMap.getMapStatus().winRound.left
                        - 400;
                int h = mapStatus.winRound.bottom - this.mBaiduMap.getMapStatus().winRound.top
                        - 400;
                this.mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build(), w, h));
            }
        }
    }
}
