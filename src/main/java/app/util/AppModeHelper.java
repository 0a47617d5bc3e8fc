package app.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar mode: a transparent bar drawn by the app, with dark or light icons and text.
 */
public class AppModeHelper {

    public static void init(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag would override the color set below.
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS lets setStatusBarColor apply.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * @param dark true: dark icons and text for a light background
     */
    public static void setMode(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        // Other system UI flags are kept. Only the light-status-bar bit changes, and it has effect
        // from API 23.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
