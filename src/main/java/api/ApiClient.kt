/*
 * Holds a shared Retrofit builder with base URL and Gson conversion, and a lazily created FetchApi
 * service.
 */
package api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    val retrofitBuilder = Retrofit.Builder()
        .baseUrl("https://api.flowservice.example")
        .addConverterFactory(GsonConverterFactory.create())
    val SERVICE: FetchApi by lazy(ApiServiceFactory)
}
