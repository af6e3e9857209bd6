/*
 * Holds the validation state and the network save for a change-password form. The two update*Error
 * methods set each field's error message. updateSubmitEnabled combines those stored errors with a
 * fresh validity and equality check, so callers should update the errors before calling it. save
 * sends the password with the stored session id, driving loading and a one-shot saveResult.
 * Pending requests are disposed when the view model is cleared.
 */
package com.peltador.tv.ui.settings;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.peltador.tv.R;

import app.account.BaseViewModel;
import app.account.UserManager;
import app.account.UserStore;
import app.core2.DisposableBag;
import app.core2.ResourceProvider;
import app.core2.SingleEventLiveData2;
import api.ApiFacade;
import scheduling.SchedulerProvider;

import kotlin.Pair;

public final class ChangePasswordViewModel extends BaseViewModel {

    private final ApiFacade dataRepository;
    private final UserStore userManager;
    private final SchedulerProvider schedulerProvider;
    private final ResourceProvider resourceProvider;

    /**
     * null means no error; a message from resources is stored when isValidPassword rejects the
     * text.
     */
    private final MutableLiveData<String> passwordError = new MutableLiveData<>();
    private final MutableLiveData<String> confirmPasswordError = new MutableLiveData<>();
    private final MutableLiveData<Boolean> submitEnabled = new MutableLiveData<>();
    /**
     * Carries the success flag together with the message to show for it.
     */
    private final SingleEventLiveData2<Pair<Boolean, String>> saveResult = new SingleEventLiveData2<>();
    private final MutableLiveData<Boolean> loading = new MutableLiveData<>();
    private final DisposableBag disposables = new DisposableBag();

    public ChangePasswordViewModel(
            final UserStore userManager,
            final ApiFacade dataRepository,
            final SchedulerProvider schedulerProvider,
            final ResourceProvider resourceProvider,
            final int param) {
        // param goes straight to BaseViewModel, which is where isValidPassword is inherited from.
        super(param);
        this.userManager = userManager;
        this.dataRepository = dataRepository;
        this.schedulerProvider = schedulerProvider;
        this.resourceProvider = resourceProvider;
        passwordError.setValue(null);
        confirmPasswordError.setValue(null);
        // Submit starts disabled until updateSubmitEnabled runs.
        submitEnabled.setValue(false);
    }

    public void updateSubmitEnabled(final String password, final String confirmPassword) {
        final String passwordErrorValue = passwordError.getValue();
        final String confirmPasswordErrorValue = confirmPasswordError.getValue();
        // Null and empty error strings both count as no error. The non-short-circuit & below still
        // calls isValidPassword when an error is present.
        final boolean noError = (passwordErrorValue == null ? "" : passwordErrorValue).isEmpty()
                && (confirmPasswordErrorValue == null ? "" : confirmPasswordErrorValue).isEmpty();
        // Both fields must be error-free, the password valid, and both equal. For example,
        // "abc123"/"abc123" with no errors enables submit, while "abc123"/"abc124" does not.
        submitEnabled.setValue(noError & isValidPassword(password) & password.equals(confirmPassword));
    }

    public void updatePasswordError(final String password) {
        passwordError.setValue(isValidPassword(password)
                ? null
                : resourceProvider.getString(R.string.error_invalid_password));
    }

    public void updateConfirmPasswordError(final String password) {
        // Checks only the confirmation text's own validity, with the same message as the password
        // field. Whether the two fields match is judged in updateSubmitEnabled.
        confirmPasswordError.setValue(isValidPassword(password)
                ? null
                : resourceProvider.getString(R.string.error_invalid_password));
    }

    public void save(final String password) {
        // The subscription is kept in disposables so that onCleared can cancel a request that is
        // still running.
        disposables.add(
                dataRepository.changePassword(
                        userManager.getSessionId(),
                        password
                ).doOnSubscribe(
                        it -> loading.postValue(true)
                ).doFinally(
                        () -> loading.postValue(false)
                ).subscribeOn(
                        schedulerProvider.io()
                ).observeOn(
                        schedulerProvider.mainThread()
                ).subscribe((result) -> saveResult.setValue(buildResult(result.getSuccess())), (error) -> saveResult.setValue(buildResult(false)))
        );
    }

    /**
     * Pairs the outcome with its localized message; for example, false is paired with the
     * change-password error text.
     */
    private Pair<Boolean, String> buildResult(final boolean success) {
        if (success) {
            return new Pair<>(
                    true,
                    resourceProvider.getString(R.string.msg_change_password_success)
            );
        } else {
            return new Pair<>(
                    false,
                    resourceProvider.getString(R.string.msg_change_password_error)
            );
        }
    }

    @Override
    protected void onCleared() {
        // Disposes pending subscriptions so that no callback touches this view model after it is
        // cleared.
        disposables.clear();
    }

    public LiveData<Pair<Boolean, String>> getSaveResult() {
        return saveResult;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public LiveData<String> getPasswordError() {
        return passwordError;
    }

    public LiveData<String> getConfirmPasswordError() {
        return confirmPasswordError;
    }

    public LiveData<Boolean> getSubmitEnabled() {
        return submitEnabled;
    }

    public static final class ChangePasswordViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        /**
         * Typed as UserManager here, but handed to the view model as a UserStore.
         */
        private final UserManager userManager;
        private final ApiFacade dataRepository;
        private final SchedulerProvider schedulerProvider;
        private final ResourceProvider resourceProvider;
        private final int mode;

        public ChangePasswordViewModelFactory(
                final UserManager userManager,
                final ApiFacade dataRepository,
                final SchedulerProvider schedulerProvider,
                final ResourceProvider resourceProvider,
                final int mode) {
            super();
            this.userManager = userManager;
            this.dataRepository = dataRepository;
            this.schedulerProvider = schedulerProvider;
            this.resourceProvider = resourceProvider;
            this.mode = mode;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
            // Builds a ChangePasswordViewModel whatever class is requested; the unchecked cast
            // fails at the call site if another type was asked for.
            return (T) new ChangePasswordViewModel(
                    userManager,
                    dataRepository,
                    schedulerProvider,
                    resourceProvider,
                    mode
            );
        }
    }
}
