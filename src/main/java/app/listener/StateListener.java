package app.listener;

import app.core.ScrollContainer;

// 状态监听器，监听控件的滚动状态变化
public interface StateListener {
    /**
     * Receives the container itself, not a separate state value.
     */
    void onStateChanged(ScrollContainer state);
}
