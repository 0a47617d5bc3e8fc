/*
 * Turns a filter arrow to 180 degrees when open, back to 0 when closed.
 */
package app.card.core.util;

import android.widget.ImageView;

public class ViewUtils {
    /** 筛选箭头：展开时朝上，收起时复位 */
    public static void rotateArrow(ImageView arrow, boolean open) {
        arrow.animate().rotation(open ? 180f : 0f).setDuration(200).start();
    }
}
