/*
 * States a refresh container passes through, reported to state listeners.
 */
package app.state;

// 刷新容器的状态
public enum RefreshState {
    None, PullDownToRefresh, Refreshing, PullUpToLoad, Loading, TwoLevel
}
