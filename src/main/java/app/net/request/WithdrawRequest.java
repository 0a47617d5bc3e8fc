/*
 * Builds the withdraw call from the version, the current time, the device id, the stored token and
 * two caller Strings.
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

public class WithdrawRequest extends BaseRequest {
    public WithdrawRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public Observable buildCall(Object... args) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        try {
            // With execute("100") alone, args[1] is out of range. The exception is caught, null is
            // returned, and execute delivers an IllegalStateException to the host.
            return api.withdraw(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(), SPUtils.getInstance("user").getString("token"), (String) args[0], (String) args[1]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
