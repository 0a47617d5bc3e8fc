package app.listener;

import app.core.RefreshLayout;

// 加载更多监听器，上拉加载时回调
public interface OnLoadMoreListener {
    /**
     * Receives the container itself, not a separate state value.
     */
    void onLoadMore(RefreshLayout refreshLayout);
}
