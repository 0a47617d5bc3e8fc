package app.util;

import android.content.Context;

/**
 * Small string cache kept in the app's preferences, for showing the last data when the server fails.
 */
public class DataCache {

    private static final String NAME = "data_cache";

    /**
     * The value comes before the key. apply() writes in the background and returns at once.
     */
    public static void putString(Context context, String value, String key) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** The cached value, or "" when nothing is cached under key. */
    public static String getString(Context context, String key) {
        // A cached empty string reads the same as none.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
