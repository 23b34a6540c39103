/*
 * Wraps FetchApi calls so that failures become values: a call stores the response in ResponseState
 * and returns FlowSuccess, or returns FlowError holding the exception. For HTTP errors the error
 * body is parsed as ErrorResponse and stored too, so callers read the outcome from ResponseState
 * after checking the result type.
 */
package repository

import api.FetchApi
import com.google.gson.Gson
import request.BodyParams
import request.ErrorResponse
import request.ResponseState
import retrofit2.HttpException

class FlowRepository(val fetchApi: FetchApi) {
    suspend fun execute(userInputs: Map<*, *>): Any {
        return try {
            // Drops entries with a null key or value, so {"a"=1, "b"=null} is sent as {"a"=1}.
            val filteredInputs = userInputs
                .entries
                .filter { it.key != null && it.value != null }
                .associate { it.key to it.value }

            val bodyParams = BodyParams(userInputs = filteredInputs)
            ResponseState.set(fetchApi.execute(bodyParams))
            FlowSuccess()
        } catch (e: HttpException) {
            // A missing response or error body becomes an empty string before parsing.
            val rawErrorBody = e.response()?.errorBody()?.string().orEmpty()
            try {
                // If the body is empty or can't be parsed, ResponseState keeps its earlier value.
                Gson().fromJson(rawErrorBody, ErrorResponse::class.java)?.let { ResponseState.set(it) }
            } catch (ignored: Exception) {
            }
            FlowError(e)
        } catch (e: Exception) {
            FlowError(e)
        }
    }

    suspend fun goBack(): Any {
        return try {
            // The back request sends only default BodyParams, with no user inputs.
            val goBackBody = BodyParams()
            ResponseState.set(fetchApi.goBack(goBackBody))
            FlowSuccess()
        } catch (e: HttpException) {
            val rawErrorBody = e.response()?.errorBody()?.string().orEmpty()
            try {
                Gson().fromJson(rawErrorBody, ErrorResponse::class.java)
                    ?.let { ResponseState.set(it) }
            } catch (ignored: Exception) {
            }
            FlowError(e)
        } catch (e: Exception) {
            FlowError(e)
        }
    }
}
