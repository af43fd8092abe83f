package com.welvovel.base.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.welvovel.base.util.ToastUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    /** Runs the block in the view model's scope; a failure shows its message and goes to error. */
    fun launch(block: suspend () -> Unit, error: suspend (Throwable) -> Unit) {
        viewModelScope.launch {
            try {
                block()
            } catch (e: Exception) {
                if (e is CancellationException) throw e
                ToastUtil.show(e.message)
                error(e)
            }
        }
    }
}
