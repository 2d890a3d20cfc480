package `in`.veldazo.phonepe

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds the PhonePe status API. Its base URL is the system property "veldazo.phonepe.url",
 * read on each use, defaulting to the PhonePe host the add-cash screens name.
 */
object ApiUtilities {

    private const val BASE_URL = "https://api-preprod.phonepe.com/"

    // Callers use both ApiUtilities.apiInterface and ApiUtilities.getApiInterface().
    val apiInterface: ApiInterface
        @JvmName("apiInterface") get() = getApiInterface()

    fun getApiInterface(): ApiInterface {
        return Retrofit.Builder()
            .baseUrl(System.getProperty("veldazo.phonepe.url", BASE_URL))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiInterface::class.java)
    }
}
