package app.listener;

import app.core.RefreshLayout;

// 刷新监听器，下拉刷新时回调
public interface OnRefreshListener {
    /**
     * Called with the refreshing layout only; no velocity is passed.
     */
    void onRefresh(RefreshLayout refreshLayout);
}
