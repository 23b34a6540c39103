/*
 * Runs FlowRepository against the shared TestServer and checks what it sends and how failures come
 * back. The first test inspects the recorded request. The other two make the call fail, one by a
 * 500 with a body that is not JSON and one by a closed port, and expect FlowError rather than a
 * thrown exception.
 */
package repository

import api.ApiClient
import api.FetchApi
import api.TestServer
import app.config.SessionState
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import request.BodyParams
import request.ResponseState

class FlowRepositoryTest {
    @Test
    fun `a request carries the session header and BodyParams defaults, and no null entries`() = runBlocking {
        val server = TestServer.fresh()
        // SessionState.params is process-wide, so the finally restores an empty map for later
        // tests.
        SessionState.params = mapOf("plan" to "basic")
        try {
            // The null key and the null value are expected to be dropped, which leaves userInputs
            // as just name=Ada.
            val result = FlowRepository(ApiClient.SERVICE).execute(mapOf("name" to "Ada", null to "x", "email" to null))
            assertTrue(result is FlowSuccess)
        } finally {
            SessionState.params = mapOf<Any?, Any?>()
        }
        // fresh() drained the earlier requests, so this takes the one sent above.
        val request = server.takeRequest()
        assertEquals(SessionState.sessionUuid, request.getHeader("session"))
        assertEquals(
            BodyParams(initialParams = mapOf("plan" to "basic"), userInputs = mapOf("name" to "Ada")),
            Gson().fromJson(request.body.readUtf8(), BodyParams::class.java)
        )
    }

    @Test
    fun `an error body that isn't JSON leaves ResponseState as it was`() = runBlocking {
        TestServer.fresh(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(500).setBody("oops")
        })
        ResponseState.set("before")
        assertTrue(FlowRepository(ApiClient.SERVICE).goBack() is FlowError)
        assertEquals("before", ResponseState.get())
    }

    @Test
    fun `a refused connection gives FlowError instead of throwing`() = runBlocking {
        // Starting and then shutting down leaves a URL with nothing listening, so connecting to it
        // is refused.
        val closed = MockWebServer().apply { start(); shutdown() }
        val fetchApi = ApiClient.retrofitBuilder.build().newBuilder().baseUrl(closed.url("/")).build()
            .create(FetchApi::class.java)
        assertTrue(FlowRepository(fetchApi).execute(mapOf("name" to "Ada")) is FlowError)
    }
}
