package com.peltador.tv.ui.routing

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import app.core2.AppPreferences
import com.peltador.tv.ui.onboarding.OnBoardingActivity

/**
 * Decides where RoutingActivity goes: onboarding while it is enabled and not yet seen, else home.
 */
class RoutingViewModel(private val appPreferences: AppPreferences) : ViewModel() {

    /**
     * Worked out again each time the routing screen becomes active: routing is not finished for
     * onboarding, so coming back from it goes on to home.
     */
    val routingEvent: LiveData<RoutingEvent> = object : LiveData<RoutingEvent>() {
        override fun onActive() {
            value = nextEvent()
        }
    }

    private fun nextEvent(): RoutingEvent =
        if (OnBoardingActivity.shouldShow() && !appPreferences.hasSeenOnBoarding()) {
            RoutingEvent.Onboarding
        } else {
            RoutingEvent.Home
        }
}
