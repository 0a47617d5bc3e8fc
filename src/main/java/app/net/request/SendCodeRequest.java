/*
 * Builds the send-code call on the API service from five arguments taken in order; each must be a
 * String, or the cast throws.
 */
package app.net.request;

import app.data.net.api.ApiService;
import app.data.net.api.ResultCallback;
import app.data.net.api.RetrofitClient;
import io.reactivex.Observable;

public class SendCodeRequest extends BaseRequest {
    public SendCodeRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public Observable buildCall(Object... args) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        return api.sendCode((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4]);
    }
}
