/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout is not served): a
 * FrameLayout holding an optional header (a RefreshHeader child such as TwoLevelHeader, else a text header)
 * and one content view. Pulling the content down past the header refreshes, pulling it up at its end loads
 * more; both report to the app's listener types (app.listener) until finishRefresh/finishLoadMore.
 */
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.header.TwoLevelHeader;

import app.core.RefreshLayout;
import app.core.RefreshHeader;
import app.listener.OnRefreshListener;
import app.listener.OnLoadMoreListener;
import app.listener.OnMultiPurposeListener;
import app.state.RefreshState;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private View header, content;
    private final TextView footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private OnMultiPurposeListener multiListener;
    private boolean enableLoadMore;
    private RefreshState state = RefreshState.None;
    private int offset;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setText("正在加载...");
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) header = child; else content = child;
        }
        if (header == null) {
            header = new TextHeader(getContext());
            addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, dp(60)));
        }
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(50), Gravity.BOTTOM));
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public ViewGroup getLayout() {
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        enableLoadMore = true;
        return this;
    }

    public SmartRefreshLayout setOnMultiPurposeListener(OnMultiPurposeListener listener) {
        multiListener = listener;
        return this;
    }

    // 自动刷新：稍后（当前工作之后）进入刷新状态，头部滚入视图（250 ms）之后才通知监听器
    public boolean autoRefresh() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (state != RefreshState.None) return;
            setState(RefreshState.Refreshing);
            animateTo(header.getHeight());
            handler.postDelayed(this::notifyRefresh, 250);
        });
        return true;
    }

    @Override
    public void finishRefresh() {
        if (state == RefreshState.Refreshing) {
            setState(RefreshState.None);
            animateTo(0);
        }
    }

    @Override
    public void finishLoadMore() {
        if (state == RefreshState.Loading) {
            setState(RefreshState.None);
            animateTo(0);
        }
    }

    @Override
    public void setNestedScrollEnabled(boolean enabled) {
        // Only the view's nested-scrolling flag is set in this stub. Pulling is driven solely by
        // this layout's own touch interception, unlike SmartRefreshLayout, which also reacts to
        // nested scrolling from its content.
        setNestedScrollingEnabled(enabled);
    }

    private void startRefresh() {
        setState(RefreshState.Refreshing);
        animateTo(header.getHeight());
        notifyRefresh();
    }

    private void notifyRefresh() {
        if (refreshListener != null) refreshListener.onRefresh(this);
        if (multiListener != null) multiListener.onRefresh(this);
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateTo(-footer.getHeight());
        if (loadMoreListener != null) loadMoreListener.onLoadMore(this);
        if (multiListener != null) multiListener.onLoadMore(this);
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        state = newState;
        if (header instanceof TextHeader) ((TextHeader) header).show(newState);
        if (multiListener != null && old != newState) multiListener.onStateChanged(this, old, newState);
    }

    private void animateTo(int target) {
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(offset, target).setDuration(250);
        animator.addUpdateListener(a -> moveTo((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void moveTo(int value) {
        offset = value;
        int headerHeight = header.getHeight();
        header.setTranslationY(value - headerHeight);
        footer.setTranslationY(footer.getHeight() + Math.min(value, 0));
        if (content != null) content.setTranslationY(value);
        if (multiListener != null && value >= 0 && header instanceof RefreshHeader) {
            float percent = headerHeight > 0 ? value / (float) headerHeight : 0;
            // The layout's height is passed as the last argument in this stub, unlike
            // SmartRefreshLayout, which passes the header's maximum drag height there.
            multiListener.onHeaderMoving((RefreshHeader) header, dragging, percent, value, headerHeight, getHeight());
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        header.setTranslationY(offset - header.getHeight());
        footer.setTranslationY(footer.getHeight() + Math.min(offset, 0));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            if (state == RefreshState.TwoLevel) { // 二楼打开时，触摸即关闭二楼
                setState(RefreshState.None);
                animateTo(0);
                return true;
            }
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && state == RefreshState.None && content != null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && !content.canScrollVertically(-1)) {
                setState(RefreshState.PullDownToRefresh);
            } else if (dy < -touchSlop && enableLoadMore && !content.canScrollVertically(1)) {
                setState(RefreshState.PullUpToLoad);
            }
            dragging = state != RefreshState.None;
            return dragging;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return state == RefreshState.TwoLevel || super.onTouchEvent(ev);
        float dy = ev.getY() - downY;
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            moveTo(state == RefreshState.PullDownToRefresh ? (int) Math.max(dy * 0.5f, 0) : (int) Math.min(dy * 0.5f, 0));
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            release();
        }
        return true;
    }

    // 松手：按拉动距离决定打开二楼、刷新、加载更多或回弹
    private void release() {
        int headerHeight = header.getHeight();
        if (state == RefreshState.PullDownToRefresh) {
            TwoLevelHeader twoLevel = header instanceof TwoLevelHeader ? (TwoLevelHeader) header : null;
            if (twoLevel != null && twoLevel.listener != null && offset >= headerHeight * twoLevel.floorRage) {
                if (twoLevel.listener.onTwoLevel(this)) {
                    setState(RefreshState.TwoLevel);
                    animateTo(getHeight());
                    return;
                }
            } else if (offset >= headerHeight * (twoLevel != null ? twoLevel.refreshRage : 1f)) {
                startRefresh();
                return;
            }
        } else if (state == RefreshState.PullUpToLoad && -offset >= footer.getHeight()) {
            startLoadMore();
            return;
        }
        setState(RefreshState.None);
        animateTo(0);
    }

    // 未提供头部时使用的文字头部
    static class TextHeader extends TextView implements RefreshHeader {
        TextHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            show(RefreshState.None);
        }

        void show(RefreshState state) {
            setText(state == RefreshState.Refreshing ? "正在刷新..." : "下拉刷新");
        }
    }
}
