package app.core;

// 刷新底部（上拉加载时露出的视图），滑动监听器回调时传入
public interface RefreshFooter {
}
