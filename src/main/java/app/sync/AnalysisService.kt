/*
 * Retrofit interface for a form-encoded POST to log/upload. The path is resolved against the base
 * URL the Retrofit instance is built with, and data and md5 are sent as form fields.
 */
package app.sync

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * The collector's upload call: one event row, AES-encrypted, with the MD5 of its clear text. The
 * collector answers a JSON object whose "code" is 0 on success.
 */
interface AnalysisService {
    @FormUrlEncoded
    @POST("log/upload")
    fun upload(
        @Field("data") encryptData: String,
        @Field("md5") md5: String
    ): Call<HashMap<String, Any?>>
}
