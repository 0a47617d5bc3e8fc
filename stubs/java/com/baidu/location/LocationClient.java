/*
 * Stand-in for the Baidu location SDK's LocationClient (the SDK and a positioning device cannot be had
 * here): while started it delivers a fix to the registered listeners on the main thread, the first right
 * after start() and then every scan span (once only if the span is under 1000 ms). The position is read
 * from the setting file stubs/location.properties (lat, lon, radius; bd09ll).
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LocationClient {

    public static final String SETTING_FILE = "stubs/location.properties";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            BDLocation location = readPosition();
            for (BDLocationListener l : new ArrayList<>(listeners)) l.onReceiveLocation(location);
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(locate);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private static BDLocation readPosition() {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(SETTING_FILE)) {
            p.load(in);
        } catch (Exception e) {
            // no setting file: the defaults below
        }
        return new BDLocation(Double.parseDouble(p.getProperty("lat", "39.915119")),
                Double.parseDouble(p.getProperty("lon", "116.403963")),
                Float.parseFloat(p.getProperty("radius", "30")));
    }
}
