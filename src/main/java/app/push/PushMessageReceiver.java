package app.push;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Receives the push service's answers to alias requests and hands them to PushManager.
 */
public class PushMessageReceiver extends JPushMessageReceiver {
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        // The shared instance matches the answer to its pending request by sequence.
        PushManager.getInstance().onAliasOperatorResult(context, message);
    }
}
