package app.data.net.util;

import com.blankj.utilcode.util.DeviceUtils;

/**
 * The device id the requests send as their {@code sign} field.
 */
public class DeviceIdProvider {
    public static String getDeviceId() {
        // This is read again on every call; nothing is cached here.
        return DeviceUtils.getAndroidID();
    }
}
