package app.core;

// 刷新头部（下拉时露出的视图），滑动监听器回调时传入
public interface RefreshHeader {
}
