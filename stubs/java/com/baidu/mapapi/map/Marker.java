/*
 * Stand-in for the Baidu Map SDK's Marker: an icon at a point; a started ScaleAnimation leaves it drawn
 * at the animation's last scale.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.animation.Animation;
import com.baidu.mapapi.animation.ScaleAnimation;
import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    final BitmapDescriptor icon;
    final Bundle extraInfo;
    final LatLng position;
    float scale = 1f;
    boolean clickable = true;
    private Animation animation;

    Marker(BitmapDescriptor icon, Bundle extraInfo, LatLng position) {
        this.icon = icon;
        this.extraInfo = extraInfo;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Any animation other than a ScaleAnimation is ignored, and the scale jumps at once; the SDK's
     * Marker plays its animations over time.
     */
    public void startAnimation() {
        if (animation instanceof ScaleAnimation && ((ScaleAnimation) animation).scales.length > 0) {
            float[] scales = ((ScaleAnimation) animation).scales;
            scale = scales[scales.length - 1];
            if (map != null) {
                map.refresh();
            }
        }
    }
}
