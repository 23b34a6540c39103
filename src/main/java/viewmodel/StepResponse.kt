package viewmodel

/**
 * A step is the JSON object that Gson yields for FetchApi's untyped result.
 */
typealias StepResponse = Map<*, *>
