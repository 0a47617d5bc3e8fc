package app.listener;

// 边缘监听器，用于检测控件是否到达滑动边界（UI监听区域）
public interface CoordinatorLayoutListener {
    /**
     * Both flags can be true at once, for example when the scroll range is zero.
     */
    void onCoordinatorUpdate(boolean isAtTop, boolean isAtBottom);
}
