/*
 * Decides whether a callout is shown on the home tab and supplies its subtitle text. Tab ids from
 * selectTab and the signed-in state from userManager are merged by combineShowEvent into
 * showCallout. That merge reads the callout count in localStorageProvider and, for signed-in
 * users, also writes it. Dismissals go out through dismissEvents, and incrementCalloutCount raises
 * the stored count so later checks hide the callout.
 */
package com.peltador.tv.ui.home

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.peltador.tv.AcornTvApp
import com.peltador.tv.R
import com.peltador.tv.ui.account.UserManager
import com.peltador.tv.ui.common.LocalStorageProvider
import com.peltador.tv.ui.common.ResourceProvider
import com.peltador.tv.ui.common.SingleLiveEvent
import com.peltador.tv.ui.common.combineWith

class HomeSubCalloutViewModel(userManager: UserManager,
                              private val localStorageProvider: LocalStorageProvider,
                              resourceProvider: ResourceProvider): ViewModel() {
    private val _dismissEvents = SingleLiveEvent<Unit>()
    private val _subTitle = MutableLiveData<String>()
    private val tabSelections = SingleLiveEvent<Int>()

    /**
     * Seeds tabSelections with the home tab before _showCallout is created below, because
     * initializers run in declaration order; the home tab is therefore already selected when the
     * combination is set up.
     */
    init {
        _subTitle.value =  resourceProvider.getString(R.string.my_acorn_tv_anon_sub_title,
                AcornTvApp.getSubTitleArgument())
        tabSelections.value = R.id.navigation_home
    }

    private val _showCallout = tabSelections.combineWith(userManager.isSignedIn(),
            ::combineShowEvent, true)

    val subTitle: LiveData<String>
        get() = _subTitle
    val showCallout: LiveData<Boolean>
        get() = _showCallout

    fun selectTab(navId: Int) {
        tabSelections.value = navId
    }

    fun incrementCalloutCount() {
        localStorageProvider.setCalloutCount(localStorageProvider.getCalloutCount() + 1)
    }

    fun dismiss() {
        _dismissEvents.call()
    }

    val dismissEvents: LiveData<Unit>
        get() = _dismissEvents

    /**
     * Returns true only on the home tab for a signed-out user whose stored count is below 1. For
     * example, count 0 and signed out gives true, while count 0 and signed in writes 1, so later
     * signed-out checks return false.
     */
    private fun combineShowEvent(selectedNavId: Int, isSignedIn: Boolean): Boolean {
        var showCallout = false
        if (selectedNavId == R.id.navigation_home) {
            val calloutCount = localStorageProvider.getCalloutCount()
            if (isSignedIn) {
                if (calloutCount < 1) {
                    localStorageProvider.setCalloutCount(1)
                }
            } else if (calloutCount < 1) {
                showCallout = true
            }
        }

        return showCallout
    }

    /**
     * Builds the view model from the given dependencies whatever modelClass is, so the unchecked
     * cast holds only when HomeSubCalloutViewModel is requested.
     */
    class Factory(private val userManager: UserManager,
                  private val localStorageProvider: LocalStorageProvider,
                  private val resourceProvider: ResourceProvider) :
            ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return HomeSubCalloutViewModel(userManager, localStorageProvider, resourceProvider) as T
        }
    }

    companion object
}
