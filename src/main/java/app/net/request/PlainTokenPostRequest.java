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
 * Token request with no extra arguments.
 */
public class PlainTokenPostRequest extends BaseRequest {
    public ApiService api;

    public PlainTokenPostRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public l buildCall(Object... args) {
        api = RetrofitClient.getInstance().create(ApiService.class);
        try {
            // An exception while building the call yields null.
            return api.plainTokenPost(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.sign(),SPUtils.getInstance("user").getString("token"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
