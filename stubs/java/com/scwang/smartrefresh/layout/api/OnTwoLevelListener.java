/*
 * Stand-in for SmartRefreshLayout 1.x's OnTwoLevelListener (not served): asked when the second floor
 * opens; true keeps it open, false closes the header.
 */
package com.scwang.smartrefresh.layout.api;

import app.core.RefreshLayout;

public interface OnTwoLevelListener {
    boolean onTwoLevel(RefreshLayout refreshLayout);
}
