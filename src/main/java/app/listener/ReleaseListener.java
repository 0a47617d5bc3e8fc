package app.listener;

import app.core.ScrollContainer;

// 释放监听器，监听控件被释放的事件
public interface ReleaseListener {
    /**
     * Called with the released container only; no velocity is passed.
     */
    void onRelease(ScrollContainer container);
}
