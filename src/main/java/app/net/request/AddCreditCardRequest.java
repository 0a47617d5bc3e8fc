/*
 * Builds the add-credit-card call for BaseRequest.execute, sending the app version, the current
 * time, the device id and the stored token ahead of four caller values.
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

public class AddCreditCardRequest extends BaseRequest {
    public ApiService api;

    public AddCreditCardRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public Observable buildCall(Object... args) {
        api = RetrofitClient.getInstance().create(ApiService.class);
        try {
            // args[0] to args[2] must be Strings and args[3] an Integer, so execute("a", "b", "c",
            // 3) works. A missing argument or a wrong type is caught here and gives null, which
            // execute then reports as a failure.
            return api.addUserCreditCard(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(), SPUtils.getInstance("user").getString("token"),
                    (String) args[0], (String) args[1], (String) args[2], (int) args[3]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
