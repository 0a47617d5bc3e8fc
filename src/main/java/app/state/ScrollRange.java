package app.state;

// 刷新容器的状态
public enum ScrollRange {
    None, PullDownToRefresh, Refreshing, PullUpToLoad, Loading, TwoLevel
}
