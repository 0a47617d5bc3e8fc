package app.listener;

// 组合监听器，整合刷新和加载更多监听功能
public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
