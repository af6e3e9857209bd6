package com.peltador.tv.ui.home

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import com.peltador.tv.ui.common.SingleLiveEvent

class HomeNavigationViewModel : ViewModel() {
    private val navigationEvents = SingleLiveEvent<Int>()

    fun navigateTo(navId: Int) {
        // setValue requires the main thread; calling it from a background thread throws.
        navigationEvents.value = navId
    }

    val navigation: LiveData<Int>
        get() = navigationEvents
}
