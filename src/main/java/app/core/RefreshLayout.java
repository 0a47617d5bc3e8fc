package app.core;

// 刷新容器（下拉刷新/上拉加载布局），监听器回调时传入
public interface RefreshLayout {
    // 结束刷新
    void finishRefresh();
    // 结束加载更多
    void finishLoadMore();
    // 开关嵌套滚动
    void setNestedScrollEnabled(boolean enabled);
}
