package app.net.request;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import app.data.net.api.ApiService;
import app.data.net.api.ResultCallback;
import app.data.net.api.RetrofitClient;
import app.data.net.util.DeviceIdProvider;
import e.a.l;

/**
 * Sends app version, current time string, device signature and the token saved in the "user"
 * preferences; takes no call arguments.
 */
public class TokenPostRequest extends BaseRequest {
    public ApiService api;

    public TokenPostRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public l buildCall(Object... args) {
        api = RetrofitClient.getInstance().create(ApiService.class);
        try {
            // Any exception while gathering these values yields null, which execute then
            // dereferences.
            return api.tokenPost(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.sign(), SPUtils.getInstance("user").getString("token"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
