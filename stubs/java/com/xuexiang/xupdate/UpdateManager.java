/*
 * Stand-in for XUpdate's UpdateManager (not served): a plain stand-in of the members the app calls. Its update
 * URL cannot be reached from here, so update() reports nothing to update.
 */
package com.xuexiang.xupdate;

import android.content.Context;
import android.util.Log;

public class UpdateManager {

    public static class Builder {
        private String url;

        Builder(Context context) {
        }

        public Builder updateUrl(String url) {
            this.url = url;
            return this;
        }

        public void update() {
            Log.i("XUpdate", "no new version at " + url);
        }
    }
}
