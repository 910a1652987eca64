/*
 * Builds one shared Retrofit service whose calls go through the OkHttp client from ApiClientBase
 * and whose JSON bodies are read by a lenient Gson. Companion.getInstance creates the single
 * ApiClient lazily on first call and stores it in the static instance field. The static
 * getInstance returns that field as it is, so it is null until the companion or setInstance has
 * filled it.
 */
package app.api;

import app.base.ApiClientBase;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.DefaultConstructorMarker;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClient extends ApiClientBase {

    private ApiService api;

    private static ApiClient instance;

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final ApiClient getInstance() {
            // Creates the client only when the field is empty, so later calls get the same object
            // back.
            if (ApiClient.getInstance() == null) {
                ApiClient.setInstance(new ApiClient(null));
            }
            return ApiClient.getInstance();
        }
    }


    public static final ApiClient getInstance() {
        return ApiClient.instance;
    }

    public static final void setInstance(ApiClient apiClient) {
        ApiClient.instance = apiClient;
    }

    private ApiClient() {
        init();
    }

    public ApiClient(DefaultConstructorMarker marker) {
        this();
    }

    @Override
    public void init() {
        // Lenient mode lets Gson accept JSON that strict parsing would reject.
        final Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        api = new Retrofit.Builder()
                .baseUrl("http://main.example")
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(getClient())
                .build()
                .create(ApiService.class);
    }


    /**
     * @return api service
     */
    public final ApiService getApi() {
        return api;
    }
}
