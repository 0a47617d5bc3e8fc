package app.util;

import android.os.SystemClock;
import android.view.View;

/**
 * Tells a second tap on the same view within a second from a fresh one; the last tap's time is kept
 * on the view under the given id.
 */
public class ClickGuard {
    private static final long INTERVAL = 1000;

    /**
     * id must be an app resource id, as View.setTag(int, Object) requires.
     */
    public static boolean isRepeatClick(View view, int id) {
        long now = SystemClock.elapsedRealtime();
        Object last = view.getTag(id);
        // Stored on repeats too, so taps 0.6 s apart stay repeats.
        view.setTag(id, now);
        return last != null && now - (Long) last < INTERVAL;
    }
}
