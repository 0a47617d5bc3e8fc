/*
 * Builds one OkHttp client and one Retrofit instance, and hands out API implementations such as
 * ApiService through create. getInstance builds the shared object on its first call, and every
 * later call returns that same object. The constructor runs init, which sets 30-second connect,
 * read and write timeouts and logs every exchange in full. The Retrofit builder then uses the Gson
 * and RxJava2 factories.
 */
package app.data.net.api;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    public static RetrofitClient instance;
    public Retrofit    retrofit;
    public OkHttpClient okHttpClient;

    public RetrofitClient() {
        init();
    }

    public final void init() {

        /**日志拦截器*/
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level logs request and response lines, headers and complete bodies, which includes
        // the form fields of every call.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder .connectTimeout(30, TimeUnit.SECONDS);
        builder .readTimeout(30, TimeUnit.SECONDS);
        builder.writeTimeout(30, TimeUnit.SECONDS);
        builder.addInterceptor(loggingInterceptor);

        okHttpClient = builder.build();

        // The Gson converter turns JSON replies into the Result types, and the RxJava2 adapter is
        // what allows the interface methods to return Observable.
        retrofit = new Retrofit.Builder()
                .client(okHttpClient)
                .baseUrl("https://api.appserver.example:8099")
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }
        return instance;
    }


    /**
     * create you ApiService
     * Create an implementation of the API endpoints defined by the {@code service} interface.
     */
    public <T> T create(final Class<T> service) {
        // Retrofit returns a dynamic proxy that implements the interface, so this works only for
        // an interface type.
        return retrofit.create(service);
    }
}
