/*
 * Stand-in for the Baidu Map SDK's ScaleAnimation: the marker passes through the given scales; the
 * stand-in map draws it at the last one once the animation has run.
 */
package com.baidu.mapapi.animation;

public class ScaleAnimation extends Animation {
    public final float[] scales;

    public ScaleAnimation(float... scales) {
        this.scales = scales;
    }
}
