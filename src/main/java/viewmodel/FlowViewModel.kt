/*
 * Drives a step-based flow for Compose: each request sets loadingState, runs in viewModelScope
 * through FlowRepository, then reads ResponseState into resultState or errorState and resets
 * loading and step state. StateCache inputs and params are cleared once each request is launched.
 */
package viewmodel

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiClient
import kotlinx.coroutines.launch
import repository.FlowError
import repository.FlowRepository
import repository.FlowSuccess
import request.ResponseState

class FlowViewModel(var repository: FlowRepository? = null) : ViewModel() {
    val resultState = mutableStateOf<Any?>(null)
    val errorState = mutableStateOf<Any?>(null)
    val flowState = mutableStateOf<Any?>(null)
    val stepState = mutableStateOf<Any?>(null)
    val loadingState = mutableStateOf<Any?>(null)

    /**
     * Counts instances, falls back to a repository on ApiClient.SERVICE when none is injected, and
     * requests the first step at once.
     */
    init {
        instanceCount++
        if (repository == null) {
            repository = FlowRepository(ApiClient.SERVICE)
        }
        execute()
    }

    /**
     * Copies the current resultState back into ResponseState.
     */
    fun applyState() {
        ResponseState.set(this.resultState.value)
    }

    /**
     * With afterBack true, no cached params are sent, only an empty input map.
     */
    fun execute(afterBack: Boolean = false) {
        this.loadingState.value = true;
        viewModelScope.launch {
            when (val result = this@FlowViewModel.repository!!.execute(
                if (afterBack) mapOf() else StateCache.params()
            )) {
                is FlowSuccess -> {
                    val response: Any? = ResponseState.get();
                    // Only a StepResponse becomes the result; anything else stored in
                    // ResponseState, such as a parsed ErrorResponse, is shown as an error.
                    if (response is StepResponse) {
                        this@FlowViewModel.resultState.value = response
                    } else {
                        this@FlowViewModel.errorState.value = response;
                    }
                }
                is FlowError -> this@FlowViewModel.errorState.value = result;
                else -> {
                    this@FlowViewModel.errorState.value = null
                    this@FlowViewModel.resultState.value = null
                }
            }
            this@FlowViewModel.loadingState.value = false;
            this@FlowViewModel.stepState.value = null;
        }
        StateCache.params().clear();
        this.flowState.value = null;
        StateCache.inputs().clear();
    }

    fun goBack() {
        this.loadingState.value = true;
        viewModelScope.launch {
            when (val result = this@FlowViewModel.repository!!.goBack()) {
                is FlowSuccess -> {
                    this@FlowViewModel.flowState.value = ResponseState.get();
                    this@FlowViewModel.errorState.value = this@FlowViewModel.flowState.value;
                    // Each branch ends with execute, so a new forward request follows every back
                    // request whatever its outcome.
                    this@FlowViewModel.execute();
                }
                is FlowError -> {
                    this@FlowViewModel.errorState.value = result;
                    this@FlowViewModel.execute();
                }
                else -> {
                    this@FlowViewModel.errorState.value = null;
                    this@FlowViewModel.resultState.value = null;
                    this@FlowViewModel.execute();
                }
            }
            // execute() ends loading once the repeated request is answered.
            this@FlowViewModel.stepState.value = null;
        }
        StateCache.params().clear();
        this.flowState.value = null;
        StateCache.inputs().clear();
    }

    companion object {
        /**
         * Incremented once per constructed view model; nothing in this class decrements it.
         */
        var instanceCount: Int = 0
    }
}
