/*
 * Builds the userWithdrawalNew call, adding two caller Strings after the version, the current
 * time, the device id and the stored token.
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

public class UserWithdrawalRequest extends BaseRequest {
    /**
     * This field is public and is overwritten on each build.
     */
    public ApiService api;

    public UserWithdrawalRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public Observable buildCall(Object... args) {
        api = RetrofitClient.getInstance().create(ApiService.class);
        try {
            // execute ignores repeat calls while loading, so a second execute during an in-flight
            // request sends nothing. A short or mistyped args array gives null and then onFailure.
            return api.userWithdrawalNew(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(), SPUtils.getInstance("user").getString("token"),
                    (String) args[0], (String) args[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
