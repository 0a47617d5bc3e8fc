package app.listener;

import app.core.RefreshLayout;

// 刷新监听器，下拉刷新时回调
public interface OnRefreshListener {
    /**
     * Called when a pull-down starts a refresh; the listener ends it with finishRefresh().
     */
    void onRefresh(RefreshLayout refreshLayout);
}
