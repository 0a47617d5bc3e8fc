package app.net.request;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.TimeUtils;

import app.data.net.api.ApiService;
import app.data.net.api.ResultCallback;
import app.data.net.api.RetrofitClient;
import app.data.net.util.DeviceIdProvider;
import e.a.l;

/**
 * No stored token; sends version, time, signature and one string from args[0].
 */
public class DevicePostWithOneRequest extends BaseRequest {
    public DevicePostWithOneRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public l buildCall(Object... args) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        try {
            // An exception while building the call yields null.
            return api.devicePostWithOne(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.sign(),(String) args[0]);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
