package app.net.request;

import h.c0;
import h.w;
import h.x;

import java.io.File;

import app.data.net.api.ApiService;
import app.data.net.api.ResultCallback;
import app.data.net.api.RetrofitClient;
import e.a.l;

/**
 * Builds a multipart upload from the caller's args instead of reading stored values.
 */
public class ImageUploadRequest extends BaseRequest {
    public ImageUploadRequest(ResultCallback host) {
        super(host);
    }

    // args: version, timestamp, sign, token, path of the image file
    @Override
    public l buildCall(Object... args) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        // args[4] is a filesystem path; only its last name segment is sent as the file name.
        final File file = new File((String) args[4]);
        x.a_2 builder = new x.a_2();
        builder.a(x.f);
        try {
            builder.a("v", (String) args[0]);
            builder.a("timestamp", (String) args[1]);
            builder.a("sign", (String) args[2]);
            builder.a("token", (String) args[3]);
            // The part is always labelled image/jpeg, whatever the file holds.
            builder.a("file", file.getName(), c0.create(w.b("image/jpeg"), file));
        } catch (Exception e) {
            // A failure here is only logged, and the partly filled form is still built and sent.
            e.printStackTrace();
        }
        return api.uploadImage(builder.a());
    }
}
