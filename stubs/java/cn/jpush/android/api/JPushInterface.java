/*
 * Stand-in for the JPush SDK's JPushInterface (cn.jiguang jpush, not served; the push service is a host
 * that cannot be had). It keeps the alias on the device and answers each alias request at once with a
 * broadcast to the app's JPushMessageReceiver, as the real service answers after reaching its server.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

public class JPushInterface {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static void setAlias(Context context, int sequence, String alias) {
        // the real service refuses an empty alias (6001) and one longer than 40 bytes (6004)
        int code = alias == null || alias.isEmpty() ? 6001 : alias.getBytes().length > 40 ? 6004 : 0;
        if (code == 0) {
            prefs(context).edit().putString("alias", alias).apply();
        }
        answer(context, sequence, code == 0 ? alias : null, code);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        answer(context, sequence, null, 0);
    }

    public static void getAlias(Context context, int sequence) {
        answer(context, sequence, prefs(context).getString("alias", null), 0);
    }

    private static android.content.SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_standin", Context.MODE_PRIVATE);
    }

    private static void answer(Context context, int sequence, String alias, int errorCode) {
        context.sendBroadcast(new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName())
                .putExtra("sequence", sequence).putExtra("alias", alias).putExtra("errorCode", errorCode));
    }
}
