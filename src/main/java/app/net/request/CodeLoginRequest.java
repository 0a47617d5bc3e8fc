/*
 * Builds the loginByCode call from five Strings supplied by the caller and passed in order; it
 * reads nothing from stored preferences.
 */
package app.net.request;

import app.data.net.api.ApiService;
import app.data.net.api.ResultCallback;
import app.data.net.api.RetrofitClient;
import io.reactivex.Observable;

public class CodeLoginRequest extends BaseRequest {
    public CodeLoginRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public Observable buildCall(Object... args) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        // There is no try here, so a missing or non-String argument throws. execute catches it as
        // a RuntimeException and passes it to onFailure.
        return api.loginByCode((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4]);
    }
}
