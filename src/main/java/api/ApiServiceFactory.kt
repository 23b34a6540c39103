/*
 * Creates FetchApi from ApiClient's shared builder with an OkHttp client using 30-second timeouts
 * and SessionInterceptor; being a function object, it serves as the lazy initializer.
 */
package api

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient

object ApiServiceFactory : () -> FetchApi {
    override fun invoke(): FetchApi {
        return ApiClient
            .retrofitBuilder
            .client(
                OkHttpClient.Builder().apply {
                    readTimeout(30, TimeUnit.SECONDS)
                    connectTimeout(30, TimeUnit.SECONDS)
                    addInterceptor(SessionInterceptor())
                }.build()
            )
            .build()
            .create(FetchApi::class.java)
    }
}
