package app.listener;

import app.core.ScrollContainer;
import app.core.ScrollItem;
import app.core.ScrollTarget;
import app.state.ScrollRange;

// 空操作滑动监听器（默认实现，所有回调方法为空）
public class NoOpSwipeListener implements SwipeListener {
    /**
     * Every callback ignores its arguments, including those inherited through CombinedListener and
     * SnapListener. A subclass therefore overrides only the events it needs.
     */
    @Override
    public void onViewScrolled(ScrollTarget target, int dx, int dy) {
        // 空实现
    }

    @Override
    public void onViewSettled(ScrollTarget target, boolean isEnd) {
        // 空实现
    }

    @Override
    public void onViewReleased(ScrollTarget target, boolean isLeft, float velocity, int displacement, int targetDy, int dampening) {
        // 空实现
    }

    @Override
    public void onItemScrolled(ScrollItem item, int dx, int dy) {
        // 空实现
    }

    @Override
    public void onItemSettled(ScrollItem item, boolean isEnd) {
        // 空实现
    }

    @Override
    public void onItemReleased(ScrollItem item, boolean isLeft, float velocity, int displacement, int targetDy, int dampening) {
        // 空实现
    }

    @Override
    public void onViewFlung(ScrollTarget target, int velocityX, int velocityY) {
        // 空实现
    }

    @Override
    public void onItemFlung(ScrollItem item, int velocityX, int velocityY) {
        // 空实现
    }

    /**
     * onRelease and onStateChanged come from ReleaseListener and StateListener by way of
     * CombinedListener.
     */
    @Override
    public void onRelease(ScrollContainer container) {
        // 空实现
    }

    @Override
    public void onStateChanged(ScrollContainer state) {
        // 空实现
    }

    @Override
    public void onSnap(ScrollContainer state, ScrollRange target, ScrollRange parent) {
        // 空实现
    }
}
