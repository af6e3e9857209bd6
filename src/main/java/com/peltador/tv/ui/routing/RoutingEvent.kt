package com.peltador.tv.ui.routing

/**
 * Where RoutingActivity sends the user: restart the app, onboarding, an in-app message, or home.
 */
sealed class RoutingEvent {
    object Refresh : RoutingEvent()
    object Onboarding : RoutingEvent()
    data class InAppMessage(val inAppMessage: com.peltador.tv.ui.inappmessage.InAppMessage) : RoutingEvent()
    object Home : RoutingEvent()
}
