/*
 * Declares two suspend POST endpoints that send BodyParams as JSON and return an untyped result.
 */
package api

import request.BodyParams
import retrofit2.http.Body
import retrofit2.http.POST

interface FetchApi {
    @POST("/api/v1/self-serve/execute")
    suspend fun execute(@Body body: BodyParams): Any

    @POST("/api/v1/self-serve/goback")
    suspend fun goBack(@Body body: BodyParams): Any
}
