/*
 * Checks that ConfigAccessor gives a fixed uuid and version, and reads the label and params from
 * SessionState.
 */
package app.config

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class ConfigAccessorTest {
    @Test
    fun `reads the fixed identity and the session's shared state`() {
        val accessor = ConfigAccessor()
        SessionState.label = "checkout"
        assertEquals("e62b4fa8-27d2-4e8b-bce8-38daa58bbf8b", accessor.uuid())
        assertEquals(2, accessor.version())
        assertEquals("checkout", accessor.label())
        // The table must be the same map object as SessionState.params, not a copy.
        assertSame(SessionState.params, accessor.table())
    }
}
