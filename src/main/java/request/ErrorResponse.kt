/*
 * Shape of a server's JSON error body, such as a message of missing name.
 */
package request

data class ErrorResponse(val message: String? = null)
