/*
 * Stand-in for the Baidu Map SDK's MapView (no map tiles or server here): draws its BaiduMap's markers
 * and location dot on a plain background at the map status's centre and zoom, and hands a tap on a
 * marker to the marker click listener.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public class MapView extends View {
    private final BaiduMap map;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!SDKInitializer.isInitialized()) {
            throw new IllegalStateException("SDKInitializer.initialize(Context) must be called before a MapView is made");
        }
        map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    /**
     * Degrees map linearly to pixels here, unlike the SDK's Mercator map, so latitudes far from
     * the centre are drawn elsewhere than on a real map.
     */
    private float pixelsPerDegree() {
        return (float) (256 * Math.pow(2, map.status.zoom) / 360);
    }

    private PointF toScreen(double latitude, double longitude) {
        float ppd = pixelsPerDegree();
        return new PointF(getWidth() / 2f + (float) (longitude - map.status.target.longitude) * ppd,
                getHeight() / 2f - (float) (latitude - map.status.target.latitude) * ppd);
    }

    private RectF bounds(Marker marker) {
        PointF p = toScreen(marker.position.latitude, marker.position.longitude);
        float w = marker.icon.bitmap.getWidth() * marker.scale, h = marker.icon.bitmap.getHeight() * marker.scale;
        return new RectF(p.x - w / 2, p.y - h, p.x + w / 2, p.y);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEDE8DC);
        for (Overlay overlay : map.overlays) {
            if (overlay instanceof Marker && ((Marker) overlay).icon != null) {
                canvas.drawBitmap(((Marker) overlay).icon.bitmap, null, bounds((Marker) overlay), null);
            }
        }
        MyLocationData data = map.myLocationData;
        if (map.myLocationEnabled && data != null) {
            PointF p = toScreen(data.latitude, data.longitude);
            float density = getResources().getDisplayMetrics().density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x332196F3);
            canvas.drawCircle(p.x, p.y, data.accuracy / 111320f * pixelsPerDegree(), paint);
            // customMarker is ignored here; the SDK draws that bitmap in place of its default
            // location icon.
            if (map.myLocationConfiguration != null && map.myLocationConfiguration.enableDirection) {
                paint.setColor(0xFF2196F3);
                paint.setStrokeWidth(3 * density);
                double a = Math.toRadians(data.direction);
                canvas.drawLine(p.x, p.y, p.x + (float) Math.sin(a) * 16 * density, p.y - (float) Math.cos(a) * 16 * density, paint);
            }
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(p.x, p.y, 8 * density, paint);
            paint.setColor(0xFF2196F3);
            canvas.drawCircle(p.x, p.y, 6 * density, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a tap on a marker is handled; the SDK's MapView also pans and zooms the map by
        // gestures.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = map.overlays.size() - 1; i >= 0; i--) {
                Overlay overlay = map.overlays.get(i);
                if (overlay instanceof Marker && ((Marker) overlay).clickable && ((Marker) overlay).icon != null
                        && bounds((Marker) overlay).contains(event.getX(), event.getY())) {
                    if (map.markerClickListener != null) {
                        map.markerClickListener.onMarkerClick((Marker) overlay);
                    }
                    break;
                }
            }
            performClick();
        }
        return true;
    }
}
