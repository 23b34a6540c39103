/*
 * Drives FlowViewModel on Dispatchers.Main against FlowServer. Inputs go in through StateCache,
 * and each test waits for loading to end before it reads resultState, errorState or ResponseState.
 * freshFlow serves a new FlowServer before each test, so the run's single session starts again at
 * the first step.
 */
package viewmodel

import api.TestServer
import example.awaitLoaded
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test
import repository.FlowError
import request.ErrorResponse
import request.ResponseState

class FlowViewModelTest {
    @BeforeEach
    fun freshFlow() {
        TestServer.fresh()
    }

    /**
     * A new view model fetches the first step without any execute call, and this waits for that
     * load to end.
     */
    private suspend fun started() = FlowViewModel().also { awaitLoaded(it) }

    private suspend fun FlowViewModel.send(vararg inputs: Pair<String, String>) {
        StateCache.params().putAll(inputs)
        execute()
        awaitLoaded(this)
    }

    private fun FlowViewModel.step() = (resultState.value as Map<*, *>)["step"]

    @Test
    fun `the start shows the first step and execute with its inputs the next`() = runBlocking(Dispatchers.Main) {
        val viewModel = started()
        assertEquals("name", viewModel.step())
        // FlowServer checks only the current step's fields, so name=Ada moves the flow to email
        // and echoes the values gathered so far.
        viewModel.send("name" to "Ada")
        assertEquals(
            mapOf("step" to "email", "fields" to listOf("email"), "values" to mapOf("name" to "Ada")),
            viewModel.resultState.value
        )
    }

    @Test
    fun `a blank field shows the server's error`() = runBlocking(Dispatchers.Main) {
        val viewModel = started()
        // A blank value counts as missing, so the server answers 400 with the message missing
        // name.
        viewModel.send("name" to " ")
        assertTrue(viewModel.errorState.value is FlowError)
        assertEquals(ErrorResponse("missing name"), ResponseState.get())
    }

    @Test
    fun `goBack shows the previous step once loading ends`() = runBlocking(Dispatchers.Main) {
        val viewModel = started()
        viewModel.send("name" to "Ada")
        viewModel.goBack()
        awaitLoaded(viewModel)
        assertEquals("name", viewModel.step())
    }

    @Test
    fun `applyState puts resultState into ResponseState`() = runBlocking(Dispatchers.Main) {
        val viewModel = started()
        ResponseState.set(null)
        viewModel.applyState()
        assertSame(viewModel.resultState.value, ResponseState.get())
    }

    @Test
    fun `each view model created is counted`() = runBlocking(Dispatchers.Main) {
        // instanceCount is shared across tests, so only the rise by one is checked.
        val before = FlowViewModel.instanceCount
        started()
        assertEquals(before + 1, FlowViewModel.instanceCount)
    }
}
