/*
 * Backs the sign-up screen by turning email and password input into error messages and a
 * submit-enabled flag, using the inherited validity checks. On valid input, signUp creates the
 * account on the io scheduler and then fetches that user's favorites. Results arrive on the ui
 * scheduler, where the user and favorites are stored and a one-shot result is emitted. Separately,
 * a back stack position starts at -1, is set by the screen and is reset by handleBackPress when
 * back navigation is allowed. Subscriptions are held until onCleared.
 */
package com.peltador.tv.ui.account

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import util.log.Logger
import com.peltador.tv.R
import com.peltador.tv.analytics.Analytics
import com.peltador.tv.analytics.SessionAnalyticsEvent
import com.peltador.tv.util.UserUtils
import com.peltador.tv.rx.SchedulerProvider
import com.peltador.tv.ui.common.DisposableManager
import com.peltador.tv.ui.common.ResourceProvider
import com.peltador.tv.ui.common.SingleLiveEvent
import com.sellanor.core.data.DataRepository
import com.sellanor.core.model.User

class SignUpViewModel(
    private val resourceProvider: ResourceProvider,
    private val userManager: UserManager,
    private val dataRepository: DataRepository,
    private val schedulerProvider: SchedulerProvider,
    minPasswordLength: Int,
    private val analytics: Analytics
) : UserViewModel(minPasswordLength) {

    /**
     * Holds the sign-up subscription so onCleared can cancel it and a late response never reaches
     * this view model.
     */
    private val disposables = DisposableManager()

    private val backStackPositionData = MutableLiveData<Int>()
    private val emailErrorData = MutableLiveData<String>()
    private val passwordErrorData = MutableLiveData<String>()
    private val submitEnabledData = MutableLiveData<Boolean>()
    private val loadingData = MutableLiveData<Boolean>()
    /**
     * One-shot result: first is whether the user is subscribed, second is the back stack position
     * recorded when sign-up succeeded.
     */
    private val signUpResultData = SingleLiveEvent<Pair<Boolean, Int>>()
    private val errorMessageData = SingleLiveEvent<String>()
    private val backAllowedData = MutableLiveData<Boolean>()

    val backStackPosition: LiveData<Int>
        get() = backStackPositionData

    val emailError: LiveData<String>
        get() = emailErrorData

    val passwordError: LiveData<String>
        get() = passwordErrorData

    val errorMessage: LiveData<String>
        get() = errorMessageData

    val loading: LiveData<Boolean>
        get() = loadingData

    val signUpResult: LiveData<Pair<Boolean, Int>>
        get() = signUpResultData

    val submitEnabled: LiveData<Boolean>
        get() = submitEnabledData

    /**
     * Exposed as mutable so the screen can write it; this class only reads it in handleBackPress.
     */
    val backAllowed: MutableLiveData<Boolean>
        get() = backAllowedData

    init {
        // -1 means no position is recorded; handleBackPress treats it as nothing to go back to,
        // and a success emitted now reports -1.
        backStackPositionData.value = -1
    }

    fun signUp(email: String, password: String) {
        // Email is checked first, so when both fields are bad only the email error is set and any
        // old password error stays.
        when {
            !isValidEmail(email) -> emailErrorData.setValue(resourceProvider.getString(R.string.email_not_valid))
            !isValidPassword(password) -> passwordErrorData.setValue(resourceProvider.getString(R.string.password_not_valid))
            else -> {
                // Old errors are cleared before the request so the screen shows none while
                // loading.
                emailErrorData.value = null
                passwordErrorData.value = null
                // loading is posted, not set, because subscribeOn moves the subscription, and so
                // doOnSubscribe, onto the io thread.
                disposables.add(
                    dataRepository.createAccount(email, password)
                        .doOnSubscribe { loadingData.postValue(true) }
                        .doAfterTerminate { loadingData.postValue(false) }
                         .flatMap({
                             // For the created user, favorites are reduced to their non-null
                             // franchise ids. A failed favorites call becomes an empty list, so
                             // the account is still treated as created. The result selector pairs
                             // the user with those ids.
                             dataRepository
                                 .getFavorites(UserUtils.getUserId(it))
                                 .map { it.items.mapNotNull { it.franchiseId } }
                                 .onErrorReturn { emptyList() }
                         }, { user, favorites -> Pair(user, favorites) })
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe(
                            { handleSignUpSuccess(it.first, it.second) },
                            { onSignUpError(it) }
                        )
                )
            }
        }
    }

    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Unlike signUp, each branch also clears the other field's error and disables submit on
     * failure. With valid input, submit follows enableSubmitOnSuccess, so the caller can keep it
     * off. For example, "a@b" with a too-short password shows only the password error and submit
     * is false.
     */
    fun validateInput(email: String?, password: String?, enableSubmitOnSuccess: Boolean) {
        when {
            !isValidEmail(email) -> {
                emailErrorData.value = resourceProvider.getString(R.string.email_not_valid)
                passwordErrorData.value = null
                submitEnabledData.value = false
            }

            !isValidPassword(password) -> {
                emailErrorData.value = null
                passwordErrorData.value = resourceProvider.getString(R.string.password_not_valid)
                submitEnabledData.value = false
            }
            else -> {
                emailErrorData.value = null
                passwordErrorData.value = null
                submitEnabledData.value = enableSubmitOnSuccess
            }
        }
    }

    private fun handleSignUpSuccess(user: User, favorites: List<String>) {
        Logger.log("onSignUpSuccess")
        // The session event is tracked only when the user has a session with a non-null id.
        user.session?.sessionId?.let {
            analytics.track(SessionAnalyticsEvent(it))
        }
        userManager.saveUser(user)
        userManager.saveFavorites(favorites)
        // A subscribed user whose position is 2 yields (true, 2); with no position recorded it
        // yields (true, -1).
        signUpResultData.value =
            Pair<Boolean, Int>(UserUtils.isSubscribed(user), backStackPositionData.value ?: -1)
    }

    /**
     * The error is only logged. Any stored user is cleared, and the screen gets a generic sign-up
     * error message.
     */
    private fun onSignUpError(e: Throwable) {
        Logger.log("onSignUpError: ${e.message}")
        userManager.clearUser()
        errorMessageData.value = resourceProvider.getString(R.string.error_sign_up)
    }

    fun setBackStackPosition(position: Int) {
        backStackPositionData.value = position
    }

    fun handleBackPress(): Boolean {
        Logger.log("handleBackPress = ${backStackPositionData.value}")
        // Back is consumed only when backAllowed is exactly true, so null counts as false, and a
        // position is recorded. Resetting to -1 makes the next press return false.
        if (backAllowedData.value == true && backStackPositionData.value != -1) {
            backStackPositionData.value = -1
            return true
        }
        return false
    }
}
