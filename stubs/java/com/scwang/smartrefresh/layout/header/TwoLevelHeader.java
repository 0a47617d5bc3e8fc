/*
 * Stand-in for SmartRefreshLayout 1.x's TwoLevelHeader (not served): the header of a SmartRefreshLayout,
 * a FrameLayout holding the app's header views. Pulled past floorRage times its height it asks the
 * two-level listener whether to open the second floor; past refreshRage times its height it refreshes.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;

import app.core.RefreshHeader;

public class TwoLevelHeader extends FrameLayout implements RefreshHeader {

    public OnTwoLevelListener listener;
    public float floorRage = 1.9f;
    public float refreshRage = 1f;

    public TwoLevelHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TwoLevelHeader setOnTwoLevelListener(OnTwoLevelListener listener) {
        this.listener = listener;
        return this;
    }

    public TwoLevelHeader setFloorRage(float rage) {
        floorRage = rage;
        return this;
    }

    public TwoLevelHeader setRefreshRage(float rage) {
        refreshRage = rage;
        return this;
    }
}
