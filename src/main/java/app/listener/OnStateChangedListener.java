package app.listener;

import app.core.RefreshLayout;
import app.state.RefreshState;

// 状态监听器，监听刷新状态的变化
public interface OnStateChangedListener {
    /**
     * Gives the state the container leaves and the state it enters.
     */
    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
