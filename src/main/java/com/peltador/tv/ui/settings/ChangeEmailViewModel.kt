/*
 * Backs a change-email form: the two validate methods set per-field error messages, and
 * updateSubmitEnabled then reads those errors, so validation should run before it. changeEmail
 * calls the API on the io scheduler and handles the result on the main thread. It toggles loading,
 * updates the cached user's customer email when the call succeeds, and publishes a success flag
 * with a localized message. Subscriptions go into disposables and are cleared in onCleared.
 */
package com.peltador.tv.ui.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import api.ApiFacade
import app.account.BaseViewModel
import app.account.UserManager
import app.account.UserStore
import app.core2.DisposableBag
import app.core2.Resource
import app.core2.ResourceProvider
import app.core2.SingleEventLiveData2
import app.core2.combine2
import com.peltador.tv.R
import com.sellanor.core.model.ChangeEmailResponse
import com.sellanor.core.model.Customer
import com.sellanor.core.model.User
import logging.Logger2
import scheduling.SchedulerProvider

/**
 * Lets the user change account email.
 */
class ChangeEmailViewModel(
    private val userManager: UserStore,
    private val dataRepository: ApiFacade,
    private val schedulerProvider: SchedulerProvider,
    private val resourceProvider: ResourceProvider,
    stateFlags: Int
) : BaseViewModel(stateFlags) {

    class Factory(
        private val userManager: UserManager,
        private val dataRepository: ApiFacade,
        private val schedulerProvider: SchedulerProvider,
        private val resourceProvider: ResourceProvider,
        private val stateFlags: Int,
    ) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // The unchecked cast returns this view model whatever modelClass asks for.
            return ChangeEmailViewModel(userManager, dataRepository, schedulerProvider, resourceProvider, stateFlags) as T
        }
    }

    private val emailError = MutableLiveData<String?>()
    private val confirmEmailError = MutableLiveData<String?>()
    private val submitEnabled = MutableLiveData<Boolean>()

    private val changeEmailResult = SingleEventLiveData2<Pair<Boolean, String>>()
    private val loading = MutableLiveData<Boolean>()

    private val disposables = DisposableBag()

    /**
     * Both errors start as null, which updateSubmitEnabled treats as no error, so only the field
     * checks decide until a validate call sets a message.
     */
    init {
        emailError.value = null
        confirmEmailError.value = null
        submitEnabled.value = false
    }

    fun validateConfirmEmail(confirmEmail: String) {
        confirmEmailError.value = if (isValidEmail(confirmEmail)) {
            null
        } else {
            resourceProvider.getString(R.string.error_invalid_email)
        }
    }

    fun validateEmail(email: String) {
        emailError.value = if (isValidEmail(email)) {
            null
        } else {
            resourceProvider.getString(R.string.error_invalid_email)
        }
    }

    fun updateSubmitEnabled(email: String, confirmEmail: String) {
        submitEnabled.value = isValidEmail(email) && (emailError.value ?: "").isEmpty()
                && (confirmEmailError.value ?: "").isEmpty()
                && email == confirmEmail
    }

    override fun onCleared() {
        disposables.clear()
    }

    fun getEmailError(): LiveData<String?> = emailError
    fun getConfirmEmailError(): LiveData<String?> = confirmEmailError
    fun getLoading(): LiveData<Boolean> = loading
    fun getChangeEmailResult(): LiveData<Pair<Boolean, String>> = changeEmailResult
    fun getSubmitEnabled(): LiveData<Boolean> = submitEnabled

    fun changeEmail(newEmail: String) {
        // postValue in doOnSubscribe and doFinally works from any thread. doFinally clears loading
        // after success, error or disposal.
        dataRepository.changeEmail(userManager.sessionId, newEmail)
            .doOnSubscribe { loading.postValue(true) }
            .doFinally { loading.postValue(false) }
            .subscribeOn(schedulerProvider.io2())
            .observeOn(schedulerProvider.mainThread2())
            .subscribe({ response: ChangeEmailResponse ->
                val success = !response.email.isNullOrBlank()
                // A call counts as successful only when the response carries a non-blank email.
                if (success) {
                    // Passes the cached user and its customer to combine2, whose lambda stores a
                    // copy of the user whose customer email is the returned one.
                    combine2(
                        (userManager.userLive.value as Resource<User>?)?.data,
                        (userManager.userLive.value as Resource<User>?)?.data?.customer
                    ) { user: User, customer: Customer ->
                        userManager.setUser(
                            user.copy(
                                customer = customer.copy(email = response.email)
                            )
                        )
                    }
                }
                // observeOn moves this callback to the main thread, so setting value directly is
                // allowed here.
                changeEmailResult.value = buildResult(success)
            }, {
                Logger2.log("changeEmail: $it")
                // Any error is logged and reported to the UI as a failure.
                changeEmailResult.value = buildResult(false)
            }).apply { disposables.add(this) }
    }

    /**
     * Maps the flag to a pair of the flag and the matching localized message.
     */
    private fun buildResult(success: Boolean) =
        if (success)
            Pair(true, resourceProvider.getString(R.string.msg_change_email_success))
        else
            Pair(false, resourceProvider.getString(R.string.msg_change_email_error))
}
