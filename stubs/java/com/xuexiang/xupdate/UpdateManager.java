/*
 * Stand-in for XUpdate's UpdateManager (not served): asks the update URL off the main thread and reads
 * XUpdate's JSON (UpdateStatus, VersionCode, VersionName, ModifyContent, DownloadUrl). A newer version is
 * offered in a dialog whose button opens the download URL; an unreachable URL, a bad reply or no newer
 * version reports nothing to update (logged).
 */
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class UpdateManager {

    public static class Builder {
        private final Context context;
        private String url;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String url) {
            this.url = url;
            return this;
        }

        public void update() {
            new Thread(() -> {
                JSONObject info = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(5000);
                    try (InputStream in = conn.getInputStream()) {
                        info = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    }
                    long current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
                    if (info.optInt("UpdateStatus") == 0 || info.optLong("VersionCode") <= current) info = null;
                } catch (Exception e) {
                    Log.i("XUpdate", "update check failed: " + e);
                    info = null;
                }
                JSONObject found = info;
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (found == null) {
                        Log.i("XUpdate", "no new version");
                        return;
                    }
                    new AlertDialog.Builder(context).setTitle("发现新版本 " + found.optString("VersionName"))
                            .setMessage(found.optString("ModifyContent"))
                            .setPositiveButton("更新", (d, w) -> context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(found.optString("DownloadUrl")))))
                            .setNegativeButton("取消", null).show();
                });
            }).start();
        }
    }
}
