/*
 * Process-wide session values; sessionUuid is generated once, when the companion first
 * initializes.
 */
package app.config

import java.util.UUID

abstract class SessionState {
    companion object {
        @JvmField
        var params: Map<*, *> = mapOf<Any?, Any?>()
        val sessionUuid = UUID.randomUUID().toString()
        @JvmField
        var label = ""
    }
}
