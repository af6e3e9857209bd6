/*
 * Backs the password reset screen. validateEmail updates a Boolean validity flag, and
 * requestPassword sends the reset request and reports progress through one status LiveData. Status
 * moves from null to Loading, then to Success or to a Failure carrying a user-facing string from
 * resourceProvider. The request runs on the io scheduler and is observed on the main thread, so
 * the handlers can set LiveData values directly. Pending requests are disposed in onCleared.
 */
package com.peltador.tv.ui.account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.MutableLiveData;

import com.sellanor.core.model.ChangePasswordResponse;

import app.account.BaseViewModel;

import app.core2.DisposableBag;
import app.core2.Failure;
import app.core2.Loading;
import app.core2.ResourceProvider;
import app.core2.Success;

import api.ApiFacade;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import scheduling.SchedulerProvider;

/**
 * Provides state for Password reset screen.
 */
public final class PasswordResetViewModel extends BaseViewModel {

    public PasswordResetViewModel(
            ApiFacade dataRepository,
            SchedulerProvider schedulerProvider,
            ResourceProvider resourceProvider,
            int backgroundRes
    ) {
        // backgroundRes is passed straight to BaseViewModel.
        super(backgroundRes);
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
        this.dataRepository = dataRepository;
        this.schedulerProvider = schedulerProvider;
        this.resourceProvider = resourceProvider;

        statusState = new MutableLiveData();
        // status and emailValidityLiveData are the same objects as statusState and emailValidity,
        // exposed to observers as plain LiveData.
        status = statusState;

        emailValidity = new MutableLiveData();
        emailValidityLiveData = emailValidity;

        disposables = new DisposableBag();
        // The stored email starts empty, validity starts false and status starts null, so
        // observers first see false and null.
        email = "";
        ((MutableLiveData) emailValidityLiveData).setValue(Boolean.FALSE);
        ((MutableLiveData) status).setValue(null);
    }

    private final ApiFacade dataRepository;
    private final SchedulerProvider schedulerProvider;
    private final ResourceProvider resourceProvider;
    private final MutableLiveData statusState;
    private final LiveData status;
    private final MutableLiveData emailValidity;
    private final LiveData emailValidityLiveData;
    private final DisposableBag disposables;

    /**
     * Email text held for the screen. requestPassword takes its own argument and does not read
     * this field.
     */
    private String email;

    /**
     * These static accessors let the nested handlers reach private fields.
     */
    public static final ResourceProvider getResourceProvider(PasswordResetViewModel viewModel) {
        return viewModel.resourceProvider;
    }

    public static final MutableLiveData getStatusState(PasswordResetViewModel viewModel) {
        return viewModel.statusState;
    }

    /**
     * Adapt Function1 handlers to Rx Consumer callbacks.
     */
    private static final void invokeSuccess(Function1 handler, Object o) {
        Intrinsics
                .checkNotNullParameter(handler, "$tmp0");
        handler.invoke(o);
    }

    private static final void invokeError(Function1 handler, Object o) {
        Intrinsics
                .checkNotNullParameter(handler, "$tmp0");
        handler.invoke(o);
    }

    @Override
    protected void onCleared() {
        // Disposes a pending reset request so its handlers no longer set status after the view
        // model is cleared.
        disposables.clear();
    }

    public final LiveData getStatus() {
        return status;
    }

    public final LiveData getEmailValidity() {
        return emailValidityLiveData;
    }

    public final String getEmail() {
        return email;
    }

    /**
     * The email must first pass the inherited isValidEmail check. Otherwise a Failure with a fixed
     * string resource is set and no request is made.
     */
    public final void requestPassword(String email) {
        Intrinsics.checkNotNullParameter(email, "email");
        if (!isValidEmail(email)) {
            statusState.setValue(new Failure(resourceProvider.getString(2131886362), 0, 2, null));
            return;
        }
        // Loading is set synchronously before subscribing, so observers see it before any result.
        statusState.setValue(new Loading(null, 1, null));
        DisposableBag disposableBag = this.disposables;
        // observeOn the main thread is needed because both handlers call setValue, which LiveData
        // allows only on the main thread.
        Observable request = this.dataRepository.forgotPassword(email).subscribeOn(this.schedulerProvider.io2()).observeOn(this.schedulerProvider.mainThread2());
        Function1 successHandler = new PasswordResetSuccessHandler(this);
        Consumer onSuccess = o -> invokeSuccess(successHandler, o);
        // The error handler captures the email of this call, so its message names the address that
        // was requested.
        Function1 errorHandler = new PasswordResetErrorHandler(this, email);
        Disposable subscription = request.subscribe(onSuccess, o -> invokeError(errorHandler, o));
        Intrinsics
                .checkNotNullExpressionValue(subscription, "fun requestPassword(emai\u2026       })\n        )\n    }");
        disposableBag.add(subscription);
    }

    static final class PasswordResetSuccessHandler extends Lambda implements Function1 {
        final PasswordResetViewModel viewModel;

        PasswordResetSuccessHandler(PasswordResetViewModel viewModel) {
            super(1);
            this.viewModel = viewModel;
        }

        /**
         * Any response counts as success. Its content is not inspected, and the Success carries an
         * empty string.
         */
        public final void onSuccess(ChangePasswordResponse it) {
            Intrinsics.checkNotNullParameter(it, "it");
            PasswordResetViewModel.getStatusState(this.viewModel).setValue(new Success(""));
        }

        @Override
        public Object invoke(Object o) {
            onSuccess((ChangePasswordResponse) o);
            return Unit.INSTANCE;
        }
    }

    static final class PasswordResetErrorHandler extends Lambda implements Function1 {
        final String email;
        final PasswordResetViewModel viewModel;

        PasswordResetErrorHandler(PasswordResetViewModel viewModel, String email) {
            super(1);
            this.viewModel = viewModel;
            this.email = email;
        }

        /**
         * Every failure type gets the same message: a formatted string resource with the requested
         * email inserted.
         */
        public final void onFailure(Throwable it) {
            Intrinsics.checkNotNullParameter(it, "it");
            MutableLiveData statusState = PasswordResetViewModel.getStatusState(this.viewModel);
            String formattedString = PasswordResetViewModel.getResourceProvider(this.viewModel).getFormattedString(2131886563, this.email);
            statusState.setValue(new Failure(formattedString, 0, 2, null));
        }

        @Override
        public Object invoke(Object o) {
            onFailure((Throwable) o);
            return Unit.INSTANCE;
        }
    }

    /**
     * Only stores the text; it neither validates it nor changes status.
     */
    public final void setEmail(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.email = str;
    }

    /**
     * Clearing status first removes any earlier Failure or Success while the user edits. Validity
     * is then set from isValidEmail.
     */
    public final void validateEmail(String str) {
        Intrinsics.checkNotNullParameter(str, "email");
        statusState.setValue(null);
        emailValidity.setValue(Boolean.valueOf(isValidEmail(str)));
    }

    /**
     * Builds a PasswordResetViewModel from the stored arguments for any requested class;
     * resourceId becomes each model's backgroundRes.
     */
    public static final class PasswordResetViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private final ApiFacade dataRepository;
        private final SchedulerProvider schedulerProvider;
        private final ResourceProvider resourceProvider;
        private final int resourceId;

        public PasswordResetViewModelFactory(ApiFacade dataRepository, SchedulerProvider schedulerProvider, ResourceProvider resourceProvider, int resourceId) {
            Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
            Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
            Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
            this.dataRepository = dataRepository;
            this.schedulerProvider = schedulerProvider;
            this.resourceProvider = resourceProvider;
            this.resourceId = resourceId;
        }

        @Override
        public ViewModel create(Class modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            return new PasswordResetViewModel(this.dataRepository, this.schedulerProvider, this.resourceProvider, this.resourceId);
        }
    }
}
