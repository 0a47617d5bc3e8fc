package app.net.request;

import com.bravavan.card_detective.bean.Result;

import app.data.net.api.ResultCallback;
import app.data.net.rx.ErrorConverter;
import app.data.net.rx.RxTransformers;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Base for all requests: subclasses build the call, this class runs it and reports either the
 * result or a converted error to the host.
 */
public abstract class BaseRequest {
    /**
     * Receives a result through onSuccess and an error through onFailure.
     */
    public ResultCallback host;
    /**
     * True from execute until the success or error handler runs; one instance runs one call at a
     * time.
     */
    public boolean loading;

    public BaseRequest(ResultCallback host) {
        this.host = host;
    }

    public abstract Observable buildCall(Object... args);

    /**
     * Args are passed unchanged to buildCall; their count and types are set by the subclass.
     */
    public void execute(Object... args) {
        // a request still in flight swallows further calls
        if (loading) return;
        loading = true;
        // A subclass returns null (or throws) when it cannot build the call; nothing is sent then,
        // and the host hears of it through onFailure like any other failed call.
        Observable call;
        try {
            call = buildCall(args);
        } catch (RuntimeException e) {
            call = Observable.error(e);
        }
        if (call == null) {
            call = Observable.error(new IllegalStateException("请求参数错误"));
        }
        call
                .compose(RxTransformers.transformer())
                .compose(new ObservableTransformer() {
                    @Override
                    public ObservableSource apply(Observable upstream) {
                        // work off the main thread, deliver results on it
                        return upstream
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                })
                .subscribe(new Consumer<Result>() {
                               @Override
                               public void accept(Result result) {
                                   // Cleared before notifying the host, so the host can call
                                   // execute again from inside onSuccess.
                                   loading = false;
                                   host.onSuccess(result);
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                loading = false;
                                // Errors reach the host as a RequestError through onFailure.
                                host.onFailure(ErrorConverter.convert(throwable));
                            }
                        }
                );
    }
}
