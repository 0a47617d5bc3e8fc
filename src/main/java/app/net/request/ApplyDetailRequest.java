/*
 * Builds the getCpsInteDetail call, sending the usual version, time, device id and stored token
 * plus one String from the caller.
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

public class ApplyDetailRequest extends BaseRequest {
    public ApiService api;

    public ApplyDetailRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public Observable buildCall(Object... args) {
        api = RetrofitClient.getInstance().create(ApiService.class);
        try {
            // args[0] must be a String. With no argument or another type, the exception is caught,
            // null is returned and execute reports an IllegalStateException.
            return api.getCpsInteDetail(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(), SPUtils.getInstance("user").getString("token"), (String) args[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
