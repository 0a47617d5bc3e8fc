package app.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Dims the screen behind a popup: 1.0 is normal, lower is darker.
 */
public class BackgroundAlphaHelper {

    public static void setAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // The alpha applies to this activity's whole window, and it shows only once the params are
        // set back.
        params.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(params);
    }
}
