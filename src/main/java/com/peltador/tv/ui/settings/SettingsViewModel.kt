/*
 * Drives the settings screen by turning menu actions into one-shot navigation events and title
 * changes that the activity observes. Each fire method only calls its event, so the view model
 * holds no navigation logic. logout also clears the user session first.
 */
package com.peltador.tv.ui.settings

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.peltador.tv.R
import com.peltador.tv.ui.account.UserManager
import com.peltador.tv.ui.common.SingleLiveEvent

/**
 * View model for Settings activity.
 */
class SettingsViewModel(private val userManager: UserManager) : ViewModel() {

    /**
     * Each event is exposed read-only through a getter, so only this class can fire it.
     */
    private val _logoutEvent = SingleLiveEvent<Void>()
    val logoutEvent: LiveData<Void>
        get() = _logoutEvent

    private val _profileEvent = SingleLiveEvent<Void>()
    val profileEvent: LiveData<Void>
        get() = _profileEvent

    private val _planEvent = SingleLiveEvent<Void>()
    val planEvent: LiveData<Void>
        get() = _planEvent

    private val _billingEvent = SingleLiveEvent<Void>()
    val billingEvent: LiveData<Void>
        get() = _billingEvent

    private val _passwordEvent = SingleLiveEvent<Void>()
    val passwordEvent: LiveData<Void>
        get() = _passwordEvent

    private val _supportEvent = SingleLiveEvent<Void>()
    val supportEvent: LiveData<Void>
        get() = _supportEvent

    private val _titleId = SingleLiveEvent<Int>()
    val titleId: LiveData<Int>
        get() = _titleId

    /**
     * The session is cleared before observers are told, so anything they open next already sees
     * the logged-out state.
     */
    fun logout() {
        userManager.logout()
        _logoutEvent.call()
    }

    /**
     * Lets a sub-screen put its own title on the shared toolbar.
     */
    fun setTitleId(titleId: Int) {

        _titleId.value = titleId
    }

    /**
     * Restores the default settings title, for example when returning from a sub-screen.
     */
    fun resetTitle() {
        _titleId.value = R.string.title_activity_settings
    }

    fun fireProfileEvent() {
        _profileEvent.call()
    }

    fun firePlanEvent() {
        _planEvent.call()
    }

    fun fireBillingEvent() {
        _billingEvent.call()
    }

    fun firePasswordEvent() {
        _passwordEvent.call()
    }

    fun fireSupportEvent() {
        _supportEvent.call()
    }

    /**
     * Builds a SettingsViewModel for any requested class, sharing the given UserManager.
     */
    class SettingsViewModelFactory(private val userManager: UserManager): ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return SettingsViewModel(userManager) as T
        }
    }
}
