/*
 * Builds the updatePwd call by passing seven caller Strings through unchanged; nothing is read
 * from preferences.
 */
package app.net.request;

import app.data.net.api.ApiService;
import app.data.net.api.ResultCallback;
import app.data.net.api.RetrofitClient;
import io.reactivex.Observable;

/**
 * Expects exactly seven string args, passed in order to the API method.
 */
public class UpdatePasswordRequest extends BaseRequest {
    public UpdatePasswordRequest(ResultCallback host) {
        super(host);
    }

    @Override
    public Observable buildCall(Object... args) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        // There is no try here, so fewer than seven arguments or a non-String value throws.
        // execute catches it and calls onFailure.
        return api.updatePwd((String) args[0], (String) args[1], (String) args[2], (String) args[3], (String) args[4], (String) args[5], (String) args[6]);
    }
}
