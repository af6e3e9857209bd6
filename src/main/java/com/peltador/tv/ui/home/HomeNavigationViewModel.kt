/*
 * Holds the last navigation id passed to navigateTo and exposes it read-only through navigation,
 * backed by a SingleLiveEvent.
 */
package com.peltador.tv.ui.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.core2.SingleEventLiveData2 as SingleLiveEvent

class HomeNavigationViewModel : ViewModel() {
    private val navigationEvents = SingleLiveEvent<Int>()

    fun navigateTo(navId: Int) {
        navigationEvents.value = navId
    }

    val navigation: LiveData<Int>
        get() = navigationEvents
}
