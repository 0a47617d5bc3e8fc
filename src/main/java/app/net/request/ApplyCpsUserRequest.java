/*
 * Builds the applyCpsUser call from the app version, the current time, the device id and the token
 * stored in the "user" preferences. It reads no call arguments, so execute() needs none.
 */
package app.net.request;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import app.data.net.api.ApiService;
import app.data.net.api.ResultCallback;
import app.data.net.api.RetrofitClient;
import app.data.net.util.DeviceIdProvider;
import io.reactivex.Observable;

public class ApplyCpsUserRequest extends BaseRequest {
    public ApiService api;

    public ApplyCpsUserRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public Observable buildCall(Object... args) {
        // This is created outside the try, so a failure here escapes buildCall and execute turns
        // it into an error for onFailure.
        api = RetrofitClient.getInstance().create(ApiService.class);
        try {
            // Any exception while gathering these values yields null, and execute then sends
            // nothing.
            return api.applyCpsUser(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(), SPUtils.getInstance("user").getString("token"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
