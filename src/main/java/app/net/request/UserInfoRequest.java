/*
 * Builds the getUserInfoByUserId call from the version, the current time, the device id and one
 * caller String; no stored token is sent.
 */
package app.net.request;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.TimeUtils;

import app.data.net.api.ApiService;
import app.data.net.api.ResultCallback;
import app.data.net.api.RetrofitClient;
import app.data.net.util.DeviceIdProvider;
import io.reactivex.Observable;

public class UserInfoRequest extends BaseRequest {
    public UserInfoRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public Observable buildCall(Object... args) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        try {
            // args[0] must be a String. Otherwise the exception is caught and null comes back,
            // which execute reports through onFailure.
            return api.getUserInfoByUserId(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(),(String) args[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
