/*
 * Lets the user set a new password, checking it as typed and sending it to the data repository.
 * validatePassword and validateConfirmPassword store an error string or null. updateSubmitEnabled
 * reads those stored errors, so it has to run after them to see current values. changePassword
 * posts the loading flag around the request and publishes a one-shot success/message pair.
 * Subscriptions are collected so onCleared can release them.
 */
package com.peltador.tv.ui.settings

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider

import com.peltador.tv.R
import com.peltador.tv.rx.SchedulerProvider
import com.peltador.tv.ui.account.UserManager
import com.peltador.tv.ui.account.UserManagerContract
import com.peltador.tv.ui.account.UserViewModel
import com.peltador.tv.ui.common.DisposableManager
import com.peltador.tv.ui.common.ResourceProvider
import com.peltador.tv.ui.common.SingleLiveEvent
import com.sellanor.core.data.DataRepository

class ChangePasswordViewModel(
    private val userManager: UserManager,
    private val dataRepository: DataRepository,
    private val schedulerProvider: SchedulerProvider,
    private val resourceProvider: ResourceProvider,
    mode: Int) : UserViewModel(mode) {

    private val _passwordError = MutableLiveData<String>()

    private val _confirmPasswordError = MutableLiveData<String>()

    private val _submitEnabled = MutableLiveData<Boolean>()

    private val _result = SingleLiveEvent<Pair<Boolean, String>>()

    private val _loading = MutableLiveData<Boolean>()

    private val disposables = DisposableManager()

    /**
     * Errors start null and submit starts disabled, so the form opens in a neutral state with the
     * button off.
     */
    init {
        _passwordError.value = null
        _confirmPasswordError.value = null
        _submitEnabled.value = false
    }

    fun getSubmitEnabled(): LiveData<Boolean> = _submitEnabled

    fun getResult(): LiveData<Pair<Boolean, String>> = _result

    fun getPasswordError(): LiveData<String> = _passwordError

    fun getConfirmPasswordError(): LiveData<String> = _confirmPasswordError

    fun getLoading(): LiveData<Boolean> = _loading

    fun changePassword(password: String) {
        // The request is keyed by the current user id. The first lambda of the final call maps the
        // response's success flag to a message, and the second turns any error into the failure
        // message.
        val disposable = dataRepository.changePassword(userManager.getUserId(), password)
            .c { _loading.postValue(true) }
            .b { _loading.postValue(false) }
            .b(schedulerProvider.io())
            .a(schedulerProvider.ui())
            .a({ response -> _result.value = buildResult(response.success) },
                { _result.value = buildResult(false) })
        // Kept so onCleared can release it if the view model goes away before the request
        // completes.
        disposables.add(disposable)
    }

    /**
     * Pairs the outcome with a localized message so the view can show text without knowing the
     * resource ids.
     */
    private fun buildResult(success: Boolean): Pair<Boolean, String> {
        return if (success) {
            Pair(true, resourceProvider.getString(R.string.msg_change_password_success))
        } else {
            Pair(false, resourceProvider.getString(R.string.msg_change_password_error))
        }
    }

    fun validatePassword(password: String) {
        _passwordError.value = if (isValidPassword(password))
            null else
            resourceProvider.getString(R.string.password_not_valid)
    }

    /**
     * Only checks the confirmation on its own; whether it equals the password is decided in
     * updateSubmitEnabled.
     */
    fun validateConfirmPassword(password: String) {
        _confirmPasswordError.value = if (isValidPassword(password))
            null else
            resourceProvider.getString(R.string.password_not_valid)
    }

    fun updateSubmitEnabled(password: String, confirmPassword: String) {
        // A null error counts as no error. For example, with both errors null, "abc1" and "abc2"
        // still give false because the strings differ.
        _submitEnabled.value =
            (_passwordError.value ?: "").isEmpty() &&
            (_confirmPasswordError.value ?: "").isEmpty() &&
            password == confirmPassword
    }

    override fun onCleared() {
        disposables.clear()
    }

    class ChangePasswordViewModelFactory(
        private val userManager: UserManagerContract,
        private val dataRepository: DataRepository,
        private val schedulerProvider: SchedulerProvider,
        private val resourceProvider: ResourceProvider,
        private val mode: Int)
        : ViewModelProvider.NewInstanceFactory() {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // modelClass is ignored, so this factory always builds a ChangePasswordViewModel. The
            // cast requires the supplied contract to actually be a UserManager.
            return ChangePasswordViewModel(userManager as UserManager, dataRepository,
                schedulerProvider, resourceProvider, mode) as T
        }
    }
}
