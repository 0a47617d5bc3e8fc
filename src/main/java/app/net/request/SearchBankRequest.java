/*
 * Builds the getSearchBank call from the version, the current time, the device id, the stored
 * token and one caller String.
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

public class SearchBankRequest extends BaseRequest {
    public SearchBankRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public Observable buildCall(Object... args) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        try {
            // The token is read from the "user" preferences on each build, so a token saved later
            // is used on the next search. A bad args[0] yields null and a failure callback.
            return api.getSearchBank(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(), SPUtils.getInstance("user").getString("token"), (String) args[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
