package app.listener;

import app.core.ScrollItem;
import app.core.ScrollTarget;

// 滑动监听器，定义控件或项的滑动事件回调（继承组合监听器）
public interface SwipeListener extends CombinedListener, SnapListener {
    // 视图滑动回调
    void onViewScrolled(ScrollTarget target, int dx, int dy);
    // 视图滑动结束回调
    void onViewSettled(ScrollTarget target, boolean isEnd);
    // 视图释放回调（带速度信息）
    void onViewReleased(ScrollTarget target, boolean isLeft, float velocity, int displacement, int targetDy, int dampening);
    // 项滑动回调
    void onItemScrolled(ScrollItem item, int dx, int dy);
    // 项滑动结束回调
    void onItemSettled(ScrollItem item, boolean isEnd);
    // 项释放回调（带速度信息）
    void onItemReleased(ScrollItem item, boolean isLeft, float velocity, int displacement, int targetDy, int dampening);
    // 视图甩动回调
    void onViewFlung(ScrollTarget target, int velocityX, int velocityY);
    // 项甩动回调
    void onItemFlung(ScrollItem item, int velocityX, int velocityY);
}
