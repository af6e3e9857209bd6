package app.core

/**
 * One app-wide switch: the user closing the no-connection snackbar turns it on, a reconnect turns
 * it off again (app.util.ViewUtils, ConnectivityObserver, NetworkSnackbarCallback).
 */
object FeatureFlag {
    var isEnabled: Boolean = false
}
