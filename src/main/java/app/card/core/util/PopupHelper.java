/*
 * Holds one content view and toggles a PopupWindow around it below an anchor. createPopupWindow
 * must be called before show, which reads the stored window; each call replaces that window with a
 * new one over the same view.
 */
package app.card.core.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 下拉筛选弹窗：包住一个内容视图，点击筛选栏时在它下方弹出或收起。
 */
public class PopupHelper {
    private final View contentView;
    private PopupWindow popupWindow;

    public PopupHelper(View contentView) {
        this.contentView = contentView;
    }

    /**
     * @param type 1: 与屏幕同宽（筛选栏下方的下拉列表），其他: 按内容宽度
     */
    public PopupWindow createPopupWindow(int type) {
        // Type 1 spans the width, any other value wraps the content; height always wraps, and true
        // makes the window focusable.
        popupWindow = new PopupWindow(contentView, type == 1 ? ViewGroup.LayoutParams.MATCH_PARENT
                : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        return popupWindow;
    }

    /** 已弹出时收起，否则在 anchor 下方弹出 */
    public void show(View anchor) {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }
}
