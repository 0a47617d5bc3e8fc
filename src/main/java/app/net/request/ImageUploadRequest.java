/*
 * Builds a multipart form for uploadHeadImg from five caller values: four text fields and an image
 * file read from a path.
 */
package app.net.request;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;

import app.data.net.api.ApiService;
import app.data.net.api.ResultCallback;
import app.data.net.api.RetrofitClient;
import io.reactivex.Observable;

public class ImageUploadRequest extends BaseRequest {
    public ImageUploadRequest(ResultCallback host) {
        super(host);
    }

    // args: version, timestamp, sign, token, path of the image file
    @Override
    public Observable buildCall(Object... args) {
        ApiService api = RetrofitClient.getInstance().create(ApiService.class);
        // This line is outside the try, so a null or non-String path throws here and reaches
        // execute as a RuntimeException.
        final File file = new File((String) args[4]);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        try {
            builder.addFormDataPart("v", (String) args[0]);
            builder.addFormDataPart("timestamp", (String) args[1]);
            builder.addFormDataPart("sign", (String) args[2]);
            builder.addFormDataPart("token", (String) args[3]);
            // The part is always labelled image/jpeg. OkHttp reads the file only when the body is
            // written, so a missing file fails during the upload and reaches onFailure.
            builder.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        } catch (Exception e) {
            // The exception is only printed; the body is still built from the parts added before
            // the failure.
            e.printStackTrace();
        }
        return api.uploadHeadImg(builder.build());
    }
}
