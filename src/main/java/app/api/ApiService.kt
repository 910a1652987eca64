/*
 * Declares two Retrofit endpoints with the same form shape. The caller supplies the whole URL plus
 * the datas and token fields, and the endpoints differ only in the response type that is parsed.
 */
package app.api

import app.model.DataResponse
import app.model.StatusResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Form-encoded POSTs to a full URL, as suspend calls.
 */
interface ApiService {

    @POST
    @FormUrlEncoded
    suspend fun fetchStatus(@Url url: String?, @Field("datas") message: String?, @Field("token") token: String?): StatusResponse

    @POST
    @FormUrlEncoded
    suspend fun fetchData(@Url url: String?, @Field("datas") message: String?, @Field("token") token: String?): DataResponse
}
