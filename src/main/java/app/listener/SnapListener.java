package app.listener;

import app.core.ScrollContainer;
import app.state.ScrollRange;

// 吸附监听器，监听滑动吸附事件
public interface SnapListener {
    /**
     * Gives the state the container leaves and the state it enters.
     */
    void onSnap(ScrollContainer state, ScrollRange target, ScrollRange parent);
}
