package `in`.veldazo.phonepe

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path

/**
 * PhonePe's payment status check, called from coroutines by the add-cash screens.
 */
interface ApiInterface {

    @GET("pg/v1/status/{merchantId}/{transactionId}")
    suspend fun checkStatus(
        @Path("merchantId") merchantId: String,
        @Path("transactionId") transactionId: String,
        @HeaderMap headers: Map<String, String>
    ): Response<CheckStatusModel>
}
