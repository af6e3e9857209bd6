/*
 * Drives a forgot-password screen: it validates the email locally and asks the repository to send
 * a reset. Loading state and the email checks use plain LiveData. The reset outcome is a one-shot
 * event holding a success flag and a localized message with the email inserted. The reset
 * subscription is kept in a DisposableManager and disposed of when the ViewModel is cleared.
 */
package com.peltador.tv.ui.account

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.peltador.tv.R
import com.peltador.tv.schedulers.SchedulerProvider
import com.peltador.tv.ui.common.DisposableManager
import com.peltador.tv.ui.common.ResourceProvider
import com.peltador.tv.ui.common.SingleLiveEvent
import com.sellanor.core.data.DataRepository

/**
 * ViewModel responsible for handle the Forgot Password screen
 */
class ForgotPasswordViewModel(private val dataRepository: DataRepository,
                              private val schedulerProvider: SchedulerProvider,
                              private val resourceProvider: ResourceProvider,
                              host: Int) : UserViewModel(host) {

    private val emailError = MutableLiveData<String>()
    private val emailEmpty = MutableLiveData<Boolean>()
    private val resultMessage = SingleLiveEvent<Pair<Boolean, String>>()
    private val loading = MutableLiveData<Boolean>()
    private val disposables = DisposableManager()

    init {
        // Starts with no error and emailEmpty false, so observers get a defined value before any
        // validation runs.
        emailError.value = null
        emailEmpty.value = false
    }

    fun observeEmailEmpty(): LiveData<Boolean> {
        return emailEmpty
    }

    fun requestPasswordReset(email: String) {
        // Loading is switched on when the request is subscribed to and off when it ends, whether
        // it succeeds or fails.
        val forgotPasswordDisposable = dataRepository.forgotPassword(email)
                .doOnSubscribe { loading.postValue(true) }
                .doOnTerminate { loading.postValue(false) }
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    resultMessage.value = buildResult(it.success, email)
                }, {
                    // Any error is reported to the user with the same failure message as a
                    // response whose success flag is false.
                    resultMessage.value = buildResult(false, email)
                })
        disposables.add(forgotPasswordDisposable)
    }

    /**
     * The first element of the pair tells observers which string was chosen. Both strings are
     * formatted with the email the user entered.
     */
    private fun buildResult(isSuccess: Boolean, email: String): Pair<Boolean, String> {
        return if (isSuccess) {
            Pair(true, resourceProvider.getString(R.string.msg_forgot_password_success, email))
        } else {
            Pair(false, resourceProvider.getString(R.string.msg_forgot_password_error, email))
        }
    }

    fun observeResult(): LiveData<Pair<Boolean, String>> {
        return resultMessage
    }

    fun validateEmail(email: String) {
        emailError.value = if (!isValidEmail(email)) {
            resourceProvider.getString(R.string.email_not_valid)
        } else {
            null
        }
        // Because it is derived from the error text, emailEmpty is true exactly when validation
        // passed (the error is null) and false when the invalid-email message is set.
        emailEmpty.value = emailError.value.isNullOrEmpty()
    }

    fun observeEmailError(): LiveData<String> {
        return emailError
    }

    fun observeLoading(): LiveData<Boolean> {
        return loading
    }

    override fun onCleared() {
        disposables.clear()
    }

    /**
     * Passes the constructor arguments, including host, through to a new ForgotPasswordViewModel.
     * The cast assumes that is the class requested.
     */
    class ForgotPasswordViewModelFactory(private val dataRepository: DataRepository,
                                         private val schedulerProvider: SchedulerProvider,
                                         private val resourceProvider: ResourceProvider,
                                         private val host: Int)
        : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            //noinspection unchecked
            return ForgotPasswordViewModel(dataRepository, schedulerProvider, resourceProvider, host) as T
        }
    }
}
