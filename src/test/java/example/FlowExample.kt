package example

import api.TestServer
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import request.ResponseState
import viewmodel.FlowViewModel
import viewmodel.StateCache

/**
 * Drives FlowViewModel as a screen would, against stubs/FlowServer. Each line of standard input is
 * `back`, or `key=value` pairs separated by spaces (an empty line sends none).
 */
fun main() {
    TestServer.fresh()
    runBlocking(Dispatchers.Main) {
        val viewModel = FlowViewModel()
        show(viewModel)
        while (true) {
            val line = withContext(Dispatchers.IO) { readLine() } ?: break
            if (line.trim() == "back") {
                viewModel.goBack()
            } else {
                line.split(" ").filter { it.isNotBlank() }.forEach {
                    StateCache.params()[it.substringBefore("=")] = it.substringAfter("=", "")
                }
                viewModel.execute()
            }
            show(viewModel)
        }
    }
    // OkHttp's idle dispatcher thread would hold the JVM for a minute more.
    exitProcess(0)
}

/**
 * Waits, at most ten seconds, for loading to end.
 */
suspend fun awaitLoaded(viewModel: FlowViewModel) {
    withTimeout(10_000) {
        while (viewModel.loadingState.value == true) delay(10)
    }
}

/**
 * Prints what a screen would show once loading has ended.
 */
suspend fun show(viewModel: FlowViewModel) {
    awaitLoaded(viewModel)
    println("resultState: ${viewModel.resultState.value}")
    println("errorState: ${viewModel.errorState.value}")
    println("ResponseState: ${ResponseState.get()}")
}
