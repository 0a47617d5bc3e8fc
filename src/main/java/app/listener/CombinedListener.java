package app.listener;

// 组合监听器，整合释放和状态监听功能
public interface CombinedListener extends ReleaseListener, StateListener {
}
