/*
 * Request body whose defaults read SessionState when each instance is built, so later params
 * changes affect only later requests.
 */
package request

import app.config.SessionState

data class BodyParams(
    val companyId: Int = 2,
    val session: String = SessionState.sessionUuid,
    val flowUuid: String = "YOUR_FLOW_UUID",
    var initialParams: Map<*, *> = SessionState.params,
    var userInputs: Map<*, *> = mapOf<Any?, Any?>()
)
