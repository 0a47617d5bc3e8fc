package app.listener;

import app.core.RefreshLayout;
import app.core.RefreshFooter;
import app.core.RefreshHeader;
import app.state.RefreshState;

// 空操作多功能监听器（默认实现，所有回调方法为空）
public class SimpleMultiPurposeListener implements OnMultiPurposeListener {
    /**
     * Every callback ignores its arguments, including those inherited through OnRefreshLoadMoreListener and
     * OnStateChangedListener. A subclass therefore overrides only the events it needs.
     */
    @Override
    public void onHeaderReleased(RefreshHeader header, int headerHeight, int maxDragHeight) {
        // 空实现
    }

    /**
     * Overrides of this and onFooterFinish receive the success flag the container finishes with.
     */
    @Override
    public void onHeaderFinish(RefreshHeader header, boolean success) {
        // 空实现
    }

    /**
     * Moving callbacks get the drag percent and offset with the height limits, so an override can
     * size its view from them.
     */
    @Override
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        // 空实现
    }

    @Override
    public void onFooterReleased(RefreshFooter footer, int footerHeight, int maxDragHeight) {
        // 空实现
    }

    @Override
    public void onFooterFinish(RefreshFooter footer, boolean success) {
        // 空实现
    }

    @Override
    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
        // 空实现
    }

    /**
     * Start-animator callbacks carry the same height arguments as the released callbacks.
     */
    @Override
    public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int maxDragHeight) {
        // 空实现
    }

    @Override
    public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int maxDragHeight) {
        // 空实现
    }

    /**
     * onRefresh and onLoadMore come from OnRefreshListener and OnLoadMoreListener by way of
     * OnRefreshLoadMoreListener.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // 空实现
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // 空实现
    }

    /**
     * An override can compare oldState with newState to act on a single transition only.
     */
    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // 空实现
    }
}
