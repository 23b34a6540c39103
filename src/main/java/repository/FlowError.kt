/*
 * Wraps the exception of a failed flow call as the repository's result.
 */
package repository

class FlowError(val exception: Exception)
