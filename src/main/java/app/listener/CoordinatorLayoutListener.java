/*
 * Receives whether an app bar is fully expanded or fully collapsed.
 */
package app.listener;

// 协调布局监听器，报告应用栏是否滑到顶部或底部
public interface CoordinatorLayoutListener {
    void onCoordinatorUpdate(boolean isAtTop, boolean isAtBottom);
}
