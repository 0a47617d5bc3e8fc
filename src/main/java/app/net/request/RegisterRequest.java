package app.net.request;

import app.data.net.api.ApiService;
import app.data.net.api.ResultCallback;
import app.data.net.api.RetrofitClient;
import io.reactivex.Observable;

/**
 * Expects six string args (version, time, sign, mobile, password, code), passed in order; no
 * inviting user is sent.
 */
public class RegisterRequest extends BaseRequest {
    public RegisterRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public Observable buildCall(Object... args) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        // The seventh API parameter is always null here, and args beyond six are ignored.
        return api.register((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], (String) args[5], null);
    }
}
