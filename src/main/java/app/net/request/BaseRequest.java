package app.net.request;

import com.bravavan.card_detective.bean.Result;

import app.data.net.api.ResultCallback;
import app.data.net.rx.ErrorConverter;
import app.data.net.rx.RxTransformers;
import e.a.a0.f_2;
import e.a.l;
import e.a.q;
import e.a.r;

/**
 * Base for all requests: subclasses build the call, this class runs it and reports either the
 * result or a converted error to the host.
 */
public abstract class BaseRequest {
    /**
     * Receives every outcome, success or error, through onResult.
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

    public abstract l buildCall(Object... args);

    /**
     * Args are passed unchanged to buildCall; their count and types are set by the subclass.
     */
    public void execute(Object... args) {
        // a request still in flight swallows further calls
        if (loading) return;
        loading = true;
        // A subclass returning null here makes this line throw NullPointerException, and loading
        // then stays true, so later calls are ignored.
        buildCall(args)
                .compose(RxTransformers.transformer())
                .compose(new r() {
                    @Override
                    public q a(l upstream) {
                        // work off the main thread, deliver results on it
                        return upstream
                                .subscribeOn(e.a.f0.a_2.b())
                                .observeOn(e.a.x.b.a_2.a());
                    }
                })
                .subscribe(new f_2<Result>() {
                               @Override
                               public void accept(Result result) {
                                   // Cleared before notifying the host, so the host can call
                                   // execute again from inside onResult.
                                   loading = false;
                                   host.onResult(result);
                               }
                           },
                        new f_2<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                loading = false;
                                // Errors reach the host as a Result too, so the host handles both
                                // paths in one place.
                                host.onResult(ErrorConverter.convert(throwable));
                            }
                        }
                );
    }
}
