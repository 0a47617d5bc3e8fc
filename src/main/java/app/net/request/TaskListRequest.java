/*
 * Builds the getTaskList call from the version, the current time, the device id and the token
 * stored in the "user" preferences; call arguments are ignored.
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

public class TaskListRequest extends BaseRequest {
    public ApiService api;

    public TaskListRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public Observable buildCall(Object... args) {
        api = RetrofitClient.getInstance().create(ApiService.class);
        try {
            // Any exception here yields null, which execute turns into an error. A new execute
            // while this one is loading is ignored.
            return api.getTaskList(AppUtils.getAppVersionName(), TimeUtils.getNowString(), DeviceIdProvider.getDeviceId(),  SPUtils.getInstance("user").getString("token"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
