// Stands in for the flow service, which can't be reached here: MockWebServer serves this Dispatcher.
// It holds one flow of three steps in code and, per session, the current step and the values
// gathered so far.
package stubs

import com.google.gson.Gson
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class FlowServer : Dispatcher() {
    private class Session(var step: Int, val values: MutableMap<Any?, Any?>)

    private val steps = listOf("name" to listOf("name"), "email" to listOf("email"), "done" to listOf())
    private val sessions = mutableMapOf<Any?, Session>()
    private val gson = Gson()

    @Synchronized
    override fun dispatch(request: RecordedRequest): MockResponse {
        val body = gson.fromJson(request.body.clone().readUtf8(), Map::class.java)
        val session = sessions.getOrPut(body["session"]) {
            Session(0, (body["initialParams"] as? Map<*, *>).orEmpty().toMutableMap())
        }
        return when (request.path) {
            "/api/v1/self-serve/execute" -> execute(session, (body["userInputs"] as? Map<*, *>).orEmpty())
            "/api/v1/self-serve/goback" -> goBack(session)
            else -> answer(404, mapOf("message" to "no such call"))
        }
    }

    private fun execute(session: Session, userInputs: Map<*, *>): MockResponse {
        if (userInputs.isNotEmpty()) {
            val missing = steps[session.step].second.firstOrNull { userInputs[it]?.toString().isNullOrBlank() }
            if (missing != null) {
                return answer(400, mapOf("message" to "missing $missing"))
            }
            session.values.putAll(userInputs)
            session.step = minOf(session.step + 1, steps.lastIndex)
        }
        val (id, fields) = steps[session.step]
        return answer(200, mapOf("step" to id, "fields" to fields, "values" to session.values))
    }

    private fun goBack(session: Session): MockResponse {
        if (session.step == 0) {
            return answer(400, mapOf("message" to "already at the first step"))
        }
        session.step--
        return answer(200, mapOf("step" to steps[session.step].first))
    }

    private fun answer(code: Int, body: Any): MockResponse =
        MockResponse().setResponseCode(code).setBody(gson.toJson(body))
}
