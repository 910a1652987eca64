package app.api;

import app.model.DataResponse;
import app.model.StatusResponse;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Form-encoded POSTs to a full URL. The Continuation parameter makes these suspend calls when they
 * are invoked from Kotlin.
 */
public interface ApiService {

    @POST
    @FormUrlEncoded
    Object fetchStatus(@Url String url, @Field("datas") String message, @Field("token") String token, Continuation<? super StatusResponse> apiCall);

    @POST
    @FormUrlEncoded
    Object fetchData(@Url String url, @Field("datas") String message, @Field("token") String token, Continuation<? super DataResponse> apiCall);
}
