/*
 * Holds the login screen's state and runs sign-in. validateInput feeds emailValidity and
 * passwordValidity, and formValid combines the two through BooleanAndCombiner. doLogin checks the
 * email, then calls ApiFacade.signIn on the io scheduler and handles the result on the main
 * thread. loginSuccess goes true when the call is subscribed and false when it ends; a User goes
 * to onLoginSuccess and an error goes to onLoginError. Subscriptions are kept in disposables,
 * which onCleared clears, and the public static accessors let the nested callbacks and
 * LoginErrorAdapter reach private members.
 */
package app.account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.analytics.Analytics;
import app.analytics.event.LoginEvent;
import app.analytics.event.UpdateUserEvent;
import app.analytics2.PlaybackAnalytics;
import app.core2.DisposableBag;
import app.core2.LiveDataKt;
import app.core2.ResourceProvider;
import app.core2.SingleEventLiveData2;

import api.ApiFacade;

import com.sellanor.core.model.Customer;
import com.sellanor.core.model.Session;
import com.sellanor.core.model.User;

import io.reactivex.Observable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import logging.Logger2;

import scheduling.SchedulerProvider;

public final class LoginViewModel extends BaseViewModel {
    private final ResourceProvider resources;
    /**
     * Receives the user on success; clearAll is called on it on any login error.
     */
    private final UserStore userManager;
    private final ApiFacade dataRepository;
    private final SchedulerProvider schedulerProvider;

    private final Analytics.AnalyticsTracker analyticManager;

    /**
     * Holds each doLogin subscription so that onCleared can clear them together.
     */
    private final DisposableBag disposables;
    private final MutableLiveData emailError;
    private final SingleEventLiveData2 navigationEvent;

    private final SingleEventLiveData2 loginError;
    /**
     * Tracks the request in flight: it is true on subscribe and false in doFinally, for success
     * and failure alike.
     */
    private final MutableLiveData<Boolean> loginSuccess;

    /**
     * Only cleared, by resetNavigation; this class never sets a value in it.
     */
    private final SingleEventLiveData2 resetEvent;

    private final MutableLiveData<Boolean> emailValidity;

    /**
     * emailValid and passwordValid are read-only views of the same objects as the validity fields.
     */
    private final LiveData emailValid;
    private final MutableLiveData<Boolean> passwordValidity;

    private final LiveData passwordValid;

    private final LiveData formValid;

    public LoginViewModel(ResourceProvider resourceProvider, UserStore userManager, ApiFacade dataRepository, SchedulerProvider schedulerProvider, int enhanced_video_playback, Analytics.AnalyticsTracker analyticManager) {
        super(enhanced_video_playback);
        Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
        Intrinsics.checkNotNullParameter(userManager, "userManager");
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        Intrinsics.checkNotNullParameter(analyticManager, "analyticManager");
        this.resources = resourceProvider;
        this.userManager = userManager;
        this.dataRepository = dataRepository;
        this.schedulerProvider = schedulerProvider;
        this.analyticManager = analyticManager;
        this.disposables = new DisposableBag();
        this.emailError = new MutableLiveData();
        this.navigationEvent = new SingleEventLiveData2();
        this.loginError = new SingleEventLiveData2();
        this.loginSuccess = new MutableLiveData();
        this.resetEvent = new SingleEventLiveData2();
        this.emailValidity = new MutableLiveData();
        this.emailValid = this.emailValidity;
        this.passwordValidity = new MutableLiveData();
        this.passwordValid = this.passwordValidity;
        // formValid follows both validity sources, taking values computed by BooleanAndCombiner.
        this.formValid = LiveDataKt.combineLatest2Mediator$default(this.emailValid, this.passwordValid, BooleanAndCombiner.INSTANCE, false, 8, null);
        // Seeding both sources with false gives formValid inputs before any validateInput call.
        this.emailValidity.setValue(false);
        this.passwordValidity.setValue(false);
        this.emailError.setValue(null);
    }

    public final LiveData getEmailError() {
        return this.emailError;
    }

    public final void validateInput(String email, String password) {
        // Each call clears any earlier email error and re-evaluates both fields.
        this.emailError.setValue(null);
        this.emailValidity.setValue(this.isValidEmail(email));
        this.passwordValidity.setValue(this.isValidPassword(password));
    }

    @Override
    protected void onCleared() {
        this.disposables.clear();
    }

    public final void doLogin(String email, String password) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");
        // Only the email is checked before the request; an invalid email sets emailError and makes
        // no network call.
        if (!this.isValidEmail(email)) {
            this.emailError.setValue(this.resources.getString(2131886362));
        } else {
            this.emailError.setValue(null);
            DisposableBag disposableBag = this.disposables;
            Observable signInCall = this.dataRepository.signIn(email, password);
            final class ShowLoading extends Lambda implements Function1 {
                ShowLoading() {
                    super(1);
                }

                public final void showLoading(Disposable it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    // Uses postValue rather than setValue because doOnSubscribe runs on the io
                    // thread chosen by subscribeOn, and LiveData.setValue must be called on the
                    // main thread.
                    LoginViewModel.getLoginSuccess(LoginViewModel.this).postValue(true);
                }

                @Override
                public Object invoke(Object value) {
                    showLoading((Disposable) value);
                    return Unit.INSTANCE;
                }
            }
            Function1 showLoadingAction = new ShowLoading();
            LoginViewModel viewModel = this;
            // The io scheduler goes to subscribeOn and the mainThread scheduler to observeOn, and the
            // subscription is made afterwards with subscribe.
            Observable scheduledCall = signInCall.doOnSubscribe(it -> invokeConsumer(showLoadingAction, it))
                    .doFinally(() -> hideLoading(viewModel))
                    .subscribeOn(this.schedulerProvider.io())
                    .observeOn(this.schedulerProvider.mainThread());
            final class HandleSuccess extends Lambda implements Function1 {
                HandleSuccess() {
                    super(1);
                }

                public final void handleSuccess(User user) {
                    Intrinsics.checkNotNullParameter(user, "user");
                    // Runs on the main thread because of observeOn, so onLoginSuccess may use
                    // setValue.
                    LoginViewModel.handleLoginSuccess(LoginViewModel.this, user);
                }

                @Override
                public Object invoke(Object value) {
                    handleSuccess((User) value);
                    return Unit.INSTANCE;
                }
            }
            Function1 successAction = new HandleSuccess();
            // invokeErrorAction only forwards to the action it is given. Here that action is
            // successAction, so this Consumer handles each emitted User.
            Consumer onSuccess = it -> invokeErrorAction(successAction, it);
            Function1 errorAction = new LoginErrorAdapter(this);
            // The second consumer handles errors and routes them on the main thread through
            // LoginErrorAdapter to onLoginError.
            Disposable disposable = scheduledCall.subscribe(onSuccess, it -> invokeResultAction(errorAction, it));
            // Fails fast if subscribe returned null, before the disposable is added to the bag.
            Intrinsics.checkNotNullExpressionValue(disposable, "fun doLogin(email: Strin\u2026his::onLoginError))\n    }");
            // Adding the disposable to the bag lets onCleared reach this subscription.
            disposableBag.add(disposable);
        }
    }

    public final LiveData getFormValid() {
        return this.formValid;
    }

    private final void onLoginError(Throwable error) {
        // getMessage may be null, which appears as the text null in the log.
        Logger2.d("onLoginError: " + error.getMessage());
        // Any failure, including a missing session id found in onLoginSuccess, calls
        // userManager.clearAll before the message is set.
        this.userManager.clearAll();
        // setValue needs the main thread; this runs there through observeOn or when called from
        // onLoginSuccess.
        this.loginError.setValue(this.resources.getString(2131886366));
    }

    public final void resetNavigation() {
        this.resetEvent.clearValue();
    }

    public final LiveData getEmailValid() {
        return this.emailValid;
    }

    public final LiveData getLoginSuccessEvent() {
        return this.loginSuccess;
    }

    private final void onLoginSuccess(User user) {
        Session session = user.getSession();
        String customerId = null;
        String sessionId;
        Unit tracked;
        // A User whose session or session id is null is treated as a failed login: no LoginEvent
        // is tracked and onLoginError runs.
        if (session != null && (sessionId = session.getSessionId()) != null) {
            Analytics.AnalyticsTracker.DefaultImpls.trackEvent$default(this.analyticManager, new LoginEvent(sessionId, null, null, null, 14, null), null, null, 6, null);
            tracked = Unit.INSTANCE;
        } else {
            tracked = null;
        }

        // tracked only marks that the LoginEvent branch ran; null means it did not.
        if (tracked == null) {
            this.onLoginError(new IllegalArgumentException("Session id is null"));
            // Returning here leaves the user unsaved and skips all later analytics.
            return;
        }

        Customer customer = user.getCustomer();
        // UpdateUserEvent is sent only when a customer is present, and it carries that customer's
        // email and id.
        if (customer != null) {
            Analytics.AnalyticsTracker.DefaultImpls.trackEvent$default(this.analyticManager, new UpdateUserEvent(customer.getEmail(), customer.getCustomerID(), null, 4, null), null, null, 6, null);
        }

        PlaybackAnalytics playbackAnalytics = PlaybackAnalytics.INSTANCE;
        if (customer != null) {
            customerId = customer.getCustomerID();
        }

        // With no customer or no customer id the playback session starts with an empty string; for
        // example, a null customer gives startSession("").
        playbackAnalytics.startSession(customerId == null ? "" : customerId);
        // The user is stored only after the session id check has passed and the analytics have
        // been sent.
        this.userManager.setUser(user);
        this.navigationEvent.clearValue();
    }

    public final LiveData getLoginErrorMessage() {
        return this.loginError;
    }

    public final LiveData getNavigationEvent() {
        return this.navigationEvent;
    }

    public final LiveData getResetEvent() {
        return this.resetEvent;
    }

    /**
     * Uses postValue because doFinally may run on whichever thread ends or disposes the call.
     */
    private static final void hideLoading(final LoginViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        viewModel.loginSuccess.postValue(false);
    }

    /**
     * invokeConsumer, invokeErrorAction and invokeResultAction are identical forwarders that adapt
     * a Function1 to an RxJava callback; the position of the argument in subscribe decides each
     * one's role.
     */
    private static final void invokeConsumer(Function1 action, Object value) {
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        action.invoke(value);
    }

    private static final void invokeErrorAction(Function1 action, Object value) {
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        action.invoke(value);
    }

    private static final void invokeResultAction(Function1 action, Object value) {
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        action.invoke(value);
    }
    /**
     * Static bridges let HandleSuccess, ShowLoading and LoginErrorAdapter reach the private
     * members of a given instance.
     */
    public static final void handleLoginSuccess(LoginViewModel loginViewModel, User user) {
        loginViewModel.onLoginSuccess(user);
    }
    public static final void handleLoginError(LoginViewModel loginViewModel, Throwable e) {
        loginViewModel.onLoginError(e);
    }

    public static final MutableLiveData getLoginSuccess(LoginViewModel loginViewModel) {
        return loginViewModel.loginSuccess;
    }

}
