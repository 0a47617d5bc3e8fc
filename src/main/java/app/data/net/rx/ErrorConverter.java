package app.data.net.rx;

import app.common.core.error.RequestError;
import retrofit2.HttpException;

/**
 * Turns a failed call's Throwable into the RequestError handed to ResultCallback.onFailure.
 */
public class ErrorConverter {
    public static RequestError convert(Throwable throwable) {
        // HTTP status failures keep their status code and reason message.
        if (throwable instanceof HttpException) {
            HttpException e = (HttpException) throwable;
            return new RequestError(e.code(), e.message());
        }
        // Other failures use code -1. String.valueOf turns a null message into the text "null".
        return new RequestError(-1, String.valueOf(throwable.getMessage()));
    }
}
