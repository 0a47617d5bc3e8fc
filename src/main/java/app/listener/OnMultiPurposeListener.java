package app.listener;

import app.core.RefreshFooter;
import app.core.RefreshHeader;

// 多功能监听器，定义头部和底部的移动事件回调（继承组合监听器）
public interface OnMultiPurposeListener extends OnRefreshLoadMoreListener, OnStateChangedListener {
    // 头部释放回调
    void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight);
    // 头部结束回调
    void onHeaderFinish(RefreshHeader header, boolean success);
    // 头部移动回调（带拖动比例）
    void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);
    // 底部释放回调
    void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight);
    // 底部结束回调
    void onFooterFinish(RefreshFooter footer, boolean success);
    // 底部移动回调（带拖动比例）
    void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);
    // 头部开始动画回调
    void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight);
    // 底部开始动画回调
    void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight);
}
