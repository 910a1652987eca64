/*
 * Builds one OkHttp client with 10-second read and connect timeouts and a logging interceptor at
 * level NONE, which logs nothing. The client is assigned before the subclass's init is called, so
 * getClient already returns it inside init.
 */
package app.base;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

public abstract class ApiClientBase {
    private final OkHttpClient client;

    public ApiClientBase() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
        this.client = new OkHttpClient.Builder().readTimeout(10000L, TimeUnit.MILLISECONDS).connectTimeout(10000L, TimeUnit.MILLISECONDS).addInterceptor(interceptor).build();
        init();
    }

    public abstract void init();

    protected final OkHttpClient getClient() {
        return this.client;
    }
}
