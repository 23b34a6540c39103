package viewmodel

/**
 * The params and inputs that a screen gathers for the next request.
 */
object StateCache {
    private val paramsMap = mutableMapOf<Any?, Any?>()
    private val inputsMap = mutableMapOf<Any?, Any?>()

    fun params(): MutableMap<Any?, Any?> = paramsMap

    fun inputs(): MutableMap<Any?, Any?> = inputsMap
}
