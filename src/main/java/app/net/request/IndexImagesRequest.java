/*
 * Builds the getIndexImages call from the version, the current time and the device id. Unlike most
 * requests here, it sends no stored token and reads no arguments.
 */
package app.net.request;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.TimeUtils;

import app.data.net.api.ApiService;
import app.data.net.api.ResultCallback;
import app.data.net.api.RetrofitClient;
import app.data.net.util.DeviceIdProvider;
import io.reactivex.Observable;

public class IndexImagesRequest extends BaseRequest {
    public ApiService api;

    public IndexImagesRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public Observable buildCall(Object... args) {
        api = RetrofitClient.getInstance().create(ApiService.class);
        try {
            // A failure while gathering these values is caught and turned into null, which execute
            // reports as a failure.
            return api.getIndexImages(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
