package app.data.net.rx;

import com.bravavan.card_detective.bean.Result;

import io.reactivex.ObservableTransformer;

/**
 * Types a request's reply stream as the Result envelope the subscribers of BaseRequest take.
 */
public class RxTransformers {
    public static ObservableTransformer<Object, Result> transformer() {
        // An item that is not a Result ends the stream with a ClassCastException error.
        return upstream -> upstream.cast(Result.class);
    }
}
