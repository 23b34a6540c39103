package api

import app.config.SessionState
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the process's session ID with every request as the `session` header.
 */
class SessionInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder().header("session", SessionState.sessionUuid).build()
        )
    }
}
