/*
 * Handles sign-in: it validates the email, calls the repository, then stores the user and reports
 * whether that user has access. A successful sign-in sends a session analytics event when a
 * session id exists, and saves the user in UserManager. A failed sign-in logs the error, clears
 * the session and shows a generic login error. One-shot events carry the access result, errors and
 * reset requests; loading and email state use plain LiveData.
 */
package com.peltador.tv.ui.account

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData

import c.a.a_2
import com.peltador.tv.R
import com.peltador.tv.analytics.Analytics
import com.peltador.tv.analytics.SessionAnalyticsEvent
import com.peltador.tv.schedulers.SchedulerProvider
import com.peltador.tv.ui.common.DisposableManager
import com.peltador.tv.ui.common.ResourceProvider
import com.peltador.tv.ui.common.SingleLiveEvent
import com.peltador.tv.utils.UserUtils
import com.sellanor.core.data.DataRepository
import com.sellanor.core.model.User

/**
 * ViewModel responsible for handle the Sign in screen
 */
class SignInViewModel(private val resourceProvider: ResourceProvider,
                      private val userManager: UserManager,
                      private val dataRepository: DataRepository,
                      private val schedulerProvider: SchedulerProvider,
                      host: Int, private val analytics: Analytics)
    : UserViewModel(host) {

    private val disposables = DisposableManager()
    private val emailError = MutableLiveData<String>()
    private val emailValid = MutableLiveData<Boolean>()
    private val userHasAccess = SingleLiveEvent<Boolean>()
    private val errorMessage = SingleLiveEvent<String>()
    private val loading = MutableLiveData<Boolean>()
    private val resetRequested = SingleLiveEvent<Void>()

    fun signIn(email: String, password: String) {
        // An invalid email stops here, before any network call, and leaves the loading state
        // untouched.
        if (!isValidEmail(email)) {
            emailError.value = resourceProvider.getString(R.string.email_not_valid)
            return
        }
        emailError.value = null

        val loginDisposable = dataRepository.signIn(email, password)
                .doOnSubscribe { loading.postValue(true) }
                .doOnTerminate { loading.postValue(false) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // Runs on the UI scheduler, so setting LiveData values directly is allowed
                    // here.
                    handleSignedInUser(it)
                }, this::onLoginError)

        disposables.add(loginDisposable)
    }

    override fun onCleared() {
        disposables.clear()
    }

    private fun handleSignedInUser(user: User) {
        // The analytics event is sent only when the user has both a session and a session id.
        // Saving the user does not depend on it.
        user.session?.sessionId?.let { analytics.trackEvent(SessionAnalyticsEvent(it)) }
        userManager.saveUser(user)
        // A signed-in user without a valid membership still gets saved, but is reported as false
        // here.
        userHasAccess.value = UserUtils.hasValidMembership(user)
    }

    private fun onLoginError(error: Throwable) {
        a_2.a("onLoginError: ${error.message}")
        // Clears any stored session, so a failed attempt does not leave a previous user signed in.
        userManager.clearSession()
        errorMessage.value = resourceProvider.getString(R.string.error_login)
    }

    fun observeEmailError(): LiveData<String> {
        return emailError
    }

    fun observeUserHasAccess(): LiveData<Boolean> {
        return userHasAccess
    }

    fun observeErrorMessage(): LiveData<String> {
        return errorMessage
    }

    fun observeLoading(): LiveData<Boolean> {
        return loading
    }

    /**
     * Sets the error text and the valid flag together, so the two stay consistent: a message with
     * false, or null with true.
     */
    fun validateEmail(email: String?) {
        if (!isValidEmail(email)) {
            emailError.value = resourceProvider.getString(R.string.email_not_valid)
            emailValid.value = false
        } else {
            emailError.value = null
            emailValid.value = true
        }
    }

    fun observeEmailValid(): LiveData<Boolean> {
        return emailValid
    }

    fun observeResetRequested(): LiveData<Void> {
        return resetRequested
    }

    fun requestReset() {
        // Only fires the event; the reset itself is left to whoever observes it.
        resetRequested.call()
    }
}
