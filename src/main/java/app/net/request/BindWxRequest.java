/*
 * Builds the bindWx call from the version, the current time, the device id and the stored token,
 * followed by args[0] as a String.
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

public class BindWxRequest extends BaseRequest {
    public ApiService api;

    public BindWxRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public Observable buildCall(Object... args) {
        api = RetrofitClient.getInstance().create(ApiService.class);
        try {
            // execute ignores calls while loading is true, so a second execute during an in-flight
            // bind sends nothing. A bad args[0] yields null and a failure callback.
            return api.bindWx(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(), SPUtils.getInstance("user").getString("token"), (String) args[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
