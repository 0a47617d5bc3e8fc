/*
 * Stand-in for the Baidu Map SDK's marker Animation.
 */
package com.baidu.mapapi.animation;

public abstract class Animation {
    public long duration;

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
