package app.listener;

import app.core.RefreshLayout;

// 加载更多监听器，上拉加载时回调
public interface OnLoadMoreListener {
    /**
     * Called when a pull-up starts loading more; the listener ends it with finishLoadMore().
     */
    void onLoadMore(RefreshLayout refreshLayout);
}
