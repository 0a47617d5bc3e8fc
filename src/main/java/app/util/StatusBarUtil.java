package app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays the content under a transparent status bar and moves title views out from under it.
 */
public class StatusBarUtil {

    public static void setTransparent(Activity activity) {
        // This replaces all system UI flags and clears any light-status-bar bit, so call setMode
        // afterwards.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        AppModeHelper.init(activity);
    }

    /** Pads the view's top by the status bar's height; a view of fixed height grows by as much. */
    public static void fitView(Activity activity, View view) {
        if (view == null) return;
        // Each call adds the height again, so fit a view only once.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + getHeight(activity),
                view.getPaddingRight(), view.getPaddingBottom());
        if (view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
            // Only a positive fixed height grows; WRAP_CONTENT already takes the added padding in.
            view.getLayoutParams().height += getHeight(activity);
        }
    }

    /** Moves the view down by the status bar's height. */
    public static void fitTopMargin(Activity activity, View view) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) return;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin += getHeight(activity);
        view.setLayoutParams(params);
    }

    public static int getHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Gives 0 when the platform has no such dimen, which leaves views unmoved.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
