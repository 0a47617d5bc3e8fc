/*
 * Stand-in for XUpdate (com.xuexiang:xupdate, the update checker, is not served): the entry that builds
 * an update check for a context.
 */
package com.xuexiang.xupdate;

import android.content.Context;

public class XUpdate {
    public static UpdateManager.Builder newBuild(Context context) {
        return new UpdateManager.Builder(context);
    }
}
