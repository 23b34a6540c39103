package request

/**
 * Holds the latest response, or parsed error body, for the view model to read.
 */
object ResponseState {
    private var value: Any? = null

    fun set(value: Any?) {
        this.value = value
    }

    fun get(): Any? = value
}
