package api

import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockWebServer
import stubs.FlowServer

/**
 * One server for the run, as ApiClient.SERVICE is built once per JVM. fresh() drops the requests
 * recorded so far and serves a new FlowServer, so the run's one session starts the flow anew.
 */
object TestServer {
    private val server = MockWebServer().apply {
        start()
        ApiClient.retrofitBuilder.baseUrl(url("/"))
    }

    fun fresh(dispatcher: Dispatcher = FlowServer()): MockWebServer {
        while (server.takeRequest(0, TimeUnit.MILLISECONDS) != null) Unit
        server.dispatcher = dispatcher
        return server
    }
}
