/*
 * Holds the sign-up screen's state and runs account creation. validateInput sets formValid
 * directly from the email and password checks. doSignUp validates both, creates the account with a
 * lower-cased email, then loads the new user's favourite franchise ids and pairs them with the
 * user; the request runs on the io scheduler and results arrive on the main thread. A paired
 * result goes to onSignUpSuccess, which stores the user and the favourites, and an error from
 * account creation goes to onSignUpError. signUpSuccess is true while the account call is active,
 * and subscriptions stay in disposables until onCleared.
 */
package app.account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.analytics.Analytics;
import app.analytics.event.CompleteRegistrationEvent;
import app.analytics.event.UpdateUserEvent;
import app.analytics2.PlaybackAnalytics;
import app.core2.DisposableBag;
import app.core2.ResourceProvider;
import app.core2.SingleEventLiveData2;
import app.util.UserUtils;

import api.ApiFacade;

import com.sellanor.core.model.Customer;
import com.sellanor.core.model.User;

import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.disposables.Disposable;

import kotlin.text.StringsKt;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import logging.Logger2;

import scheduling.SchedulerProvider;

public final class SignUpViewModel extends BaseViewModel {
    private final ResourceProvider resources;
    private final UserStore userManager;
    private final ApiFacade dataRepository;
    private final SchedulerProvider schedulerProvider;

    private final Analytics.AnalyticsTracker analytics;

    /**
     * Keeps each doSignUp subscription so that onCleared can clear them.
     */
    private final DisposableBag disposables;
    private final MutableLiveData emailError;
    private final MutableLiveData passwordError;

    /**
     * Set directly by validateInput rather than combined from other sources; it starts false.
     */
    private final MutableLiveData formValid;

    /**
     * Tracks the createAccount call in flight: ShowLoading posts true and hideLoading posts false.
     */
    private final MutableLiveData<Boolean> signUpSuccess;
    /**
     * Receives the isActiveMember result for the new user at the end of a successful sign-up.
     */
    private final SingleEventLiveData2 currentUser;
    /**
     * The companion holds no members beyond its constructors.
     */
    public static final Companion Companion = new Companion(null);
    private final SingleEventLiveData2 signUpErrorMessage;
    public final LiveData getEmailError() {
        return this.emailError;
    }

    public final LiveData getSignUpErrorMessage() {
        return this.signUpErrorMessage;
    }

    public final LiveData getPasswordError() {
        return this.passwordError;
    }

    public final LiveData getCurrentUser() {
        return this.currentUser;
    }

    public final void validateInput(String email, String pass) {
        // Both errors are cleared on each call, even when a check then fails.
        this.emailError.setValue(null);
        this.passwordError.setValue(null);
        // Because && short-circuits, isValidPassword is not called when the email is invalid.
        this.formValid.setValue(this.isValidEmail(email) && this.isValidPassword(pass));
    }

    @Override
    protected void onCleared() {
        this.disposables.clear();
    }

    /**
     * Any failure clears the stored user. The specific message is used when the error message
     * contains "409"; otherwise the general message is used.
     */
    private final void onSignUpError(Throwable error) {
        Logger2.d("onSignUpError: " + error.getMessage());
        this.userManager.clearAll();
        SingleEventLiveData2 errorMessage = this.signUpErrorMessage;
        ResourceProvider resourceProvider = this.resources;
        String message = error.getMessage();
        int messageRes;
        // The match is a plain substring test, so "HTTP 409 Conflict" and a message containing
        // 14090 both select the first id; ignoreCase false changes nothing for digits.
        if (message != null && StringsKt.contains(message, "409", false)) {
            messageRes = 2131886368;
        } else {
            messageRes = 2131886367;
        }

        // setValue needs the main thread, which observeOn provides on the subscribe error path.
        errorMessage.setValue(resourceProvider.getString(messageRes));
    }

    public final void doSignUp(String email, String password) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");
        // The email is checked first. When it fails the password is not checked, and passwordError
        // keeps its previous value.
        if (!this.isValidEmail(email)) {
            this.emailError.setValue(this.resources.getString(2131886362));
        } else if (!this.isValidPassword(password)) {
            // Reached only with a valid email; emailError is not updated on this path.
            this.passwordError.setValue(this.resources.getString(2131886659));
        } else {
            this.emailError.setValue(null);
            this.passwordError.setValue(null);
            DisposableBag disposableBag = this.disposables;
            ApiFacade repository = this.dataRepository;
            // Only the email sent to createAccount is lower-cased. It is lower-cased with the root
            // locale.
            email = email.toLowerCase(Locale.ROOT);
            Intrinsics.checkNotNullExpressionValue(email, "toLowerCase(...)");
            // isValidEmail ran on the email as typed, before lower-casing; the password is sent
            // unchanged.
            Observable createAccountCall = repository.createAccount(email, password);
            final class ShowLoading extends Lambda implements Function1 {
                ShowLoading() {
                    super(1);
                }

                public final void showLoading(Disposable it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    // Uses postValue because doOnSubscribe runs on the io thread chosen by
                    // subscribeOn, where setValue is not allowed.
                    SignUpViewModel.getSignUpSuccess(SignUpViewModel.this).postValue(true);
                }

                @Override
                public Object invoke(Object value) {
                    showLoading((Disposable) value);
                    return Unit.INSTANCE;
                }
            }
            Function1 showLoadingAction = new ShowLoading();
            SignUpViewModel viewModel = this;
            // doFinally is attached to the createAccount stream before flatMap, so false is posted
            // when that stream ends or is disposed, without waiting for the favourites call.
            Observable loadingCall = createAccountCall.doOnSubscribe(it -> invokeConsumer(showLoadingAction, it))
                    .doFinally(() -> hideLoading(viewModel));
            // Loads the user's favourite franchise ids; a failed load gives an empty list.
            final class FavoritesMapper extends Lambda implements Function1 {
                FavoritesMapper() {
                    super(1);
                }

                /**
                 * Both static helpers only cast the action's result to List.
                 */
                private static final List invokeFranchiseIds(Function1 action, Object value) {
                    Intrinsics.checkNotNullParameter(action, "$tmp0");
                    return (List) action.invoke(value);
                }

                private static final List invokeEmptyOnError(Function1 action, Object value) {
                    Intrinsics.checkNotNullParameter(action, "$tmp0");
                    return (List) action.invoke(value);
                }

                public final ObservableSource mapFavorites(User user) {
                    Intrinsics.checkNotNullParameter(user, "user");
                    // The favourites request uses the session id taken from the newly created
                    // user.
                    Observable favoritesCall = SignUpViewModel.getDataRepository(SignUpViewModel.this).getFavorites(UserUtils.getSessionIdOf(user));
                    Function1 franchiseIds = FranchiseIdMapper.INSTANCE;
                    // map sits before onErrorReturn, so a failure inside FranchiseIdMapper also
                    // becomes an empty list.
                    Observable franchiseIdsCall = favoritesCall.map(it -> invokeFranchiseIds(franchiseIds, it));
                    Function1 emptyOnError = EmptyFavoritesOnError.INSTANCE;
                    // Errors in this inner stream become an empty list instead of reaching
                    // onSignUpError.
                    return franchiseIdsCall.onErrorReturn(it -> invokeEmptyOnError(emptyOnError, it));
                }

                @Override
                public Object invoke(Object o) {
                    return mapFavorites((User) o);
                }
            }
            Function1 mapFavorites = new FavoritesMapper();
            // invokeMapper casts the returned source so that it can serve as flatMap's mapper.
            Function mapper = it -> invokeMapper(mapFavorites, it);
            // The pairer is flatMap's result selector. It is called with each created user and
            // each franchise-id list from that user's inner stream.
            Function2 pairer = UserFavoritesPairer.INSTANCE;
            // The mapper and pairer are passed to flatMap. Success delivers a Pair of the created
            // user and its franchise ids.
            Observable pairedCall = loadingCall.flatMap(mapper, (first, second) -> invokeCombiner(pairer, first, second))
                    .subscribeOn(this.schedulerProvider.io())
                    .observeOn(this.schedulerProvider.mainThread());
            final class PairHandler extends Lambda implements Function1 {
                PairHandler() {
                    super(1);
                }

                public final void handlePair(Pair pair) {
                    Intrinsics.checkNotNullParameter(pair, "pair");
                    SignUpViewModel model = SignUpViewModel.this;
                    Object first = pair.getFirst();
                    // Both halves must be non-null; a null user or a null list fails here.
                    Intrinsics.checkNotNullExpressionValue(first, "pair.first");
                    User user = (User) first;
                    Object favorites = pair.getSecond();
                    Intrinsics.checkNotNullExpressionValue(favorites, "pair.second");
                    // Runs on the main thread, so onSignUpSuccess may use setValue.
                    SignUpViewModel.handleSignUpSuccess(model, user, (List) favorites);
                }

                @Override
                public Object invoke(Object o) {
                    handlePair((Pair) o);
                    return Unit.INSTANCE;
                }
            }
            Function1 pairHandler = new PairHandler();
            // invokeSuccessAction forwards each Pair to PairHandler.
            Consumer onSuccess = it -> invokeSuccessAction(pairHandler, it);
            Function1 errorAction = new SignUpErrorAdapter(this);
            // Errors from createAccount reach SignUpErrorAdapter and then onSignUpError;
            // favourites errors do not, because onErrorReturn has already replaced them.
            Disposable disposable = pairedCall.subscribe(onSuccess, it -> invokeErrorAction(errorAction, it));
            Intrinsics.checkNotNullExpressionValue(disposable, "fun doSignUp(email: Stri\u2026s::onSignUpError))\n\n    }");
            // Added so that onCleared can clear this subscription.
            disposableBag.add(disposable);
        }
    }

    public final LiveData getFormValid() {
        return this.formValid;
    }
    /**
     * The user and favourites are saved before currentUser is set. The customer id for the
     * playback session is read back from userManager after setUser.
     */
    private final void onSignUpSuccess(User user, List favorites) {
        Logger2.d("onSignUpSuccess");
        // CompleteRegistrationEvent is tracked before anything is stored.
        Analytics.AnalyticsTracker.DefaultImpls.trackEvent$default(analytics, new CompleteRegistrationEvent(null, null, null, 7, null), null, null, 6, null);
        Customer customer = user.getCustomer();
        // UpdateUserEvent carries no email here and is sent even without a customer, in which case
        // the id is null.
        Analytics.AnalyticsTracker.DefaultImpls.trackEvent$default(analytics, new UpdateUserEvent(null, customer != null ? customer.getCustomerID() : null, null, 5, null), null, null, 6, null);
        userManager.setUser(user);
        userManager.setFavoritesList(favorites);
        // currentUser receives the isActiveMember result, not the User itself.
        currentUser.setValue(UserUtils.isActiveMember(user));
        PlaybackAnalytics.INSTANCE.startSession(this.userManager.getStoredToken());
    }

    public final LiveData getSignUpSuccessEvent() {
        return this.signUpSuccess;
    }

    /**
     * Static accessors let the local classes and SignUpErrorAdapter reach the private members of a
     * given instance.
     */
    public static final MutableLiveData getSignUpSuccess(SignUpViewModel vm) {
        return vm.signUpSuccess;
    }
    public static final ApiFacade getDataRepository(SignUpViewModel vm) {
        return vm.dataRepository;
    }

    public static final void handleSignUpSuccess(SignUpViewModel model, User user, List favorites) {
        model.onSignUpSuccess(user, favorites);
    }

    public static final void handleSignUpError(SignUpViewModel model, Throwable t) {
        model.onSignUpError(t);
    }

    /**
     * The constructor rejects null collaborators; enhanced_video_playback goes to BaseViewModel
     * unchecked.
     */
    public SignUpViewModel(ResourceProvider resourceProvider, UserStore userManager, ApiFacade dataRepository, SchedulerProvider schedulerProvider, int enhanced_video_playback, Analytics.AnalyticsTracker analytics) {
        super(enhanced_video_playback);
        Intrinsics.checkNotNullParameter(resourceProvider, "resourceProvider");
        Intrinsics.checkNotNullParameter(userManager, "userManager");
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        Intrinsics.checkNotNullParameter(analytics, "analytics");
        this.resources = resourceProvider;
        this.userManager = userManager;
        this.dataRepository = dataRepository;
        this.schedulerProvider = schedulerProvider;
        this.analytics = analytics;
        this.disposables = new DisposableBag();
        this.emailError = new MutableLiveData();
        this.passwordError = new MutableLiveData();
        this.formValid = new MutableLiveData();
        this.signUpSuccess = new MutableLiveData();
        this.currentUser = new SingleEventLiveData2();
        this.signUpErrorMessage = new SingleEventLiveData2();
        // formValid starts false, so the form is invalid until validateInput runs.
        this.formValid.setValue(false);
    }

    private static final void hideLoading(SignUpViewModel viewModel) {
        Intrinsics.checkNotNullParameter(viewModel, "this$0");
        // Uses postValue because doFinally may run on whichever thread ends or disposes the
        // createAccount stream.
        viewModel.signUpSuccess.postValue(false);
    }

    private static final void invokeConsumer(Function1 action, Object value) {
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        action.invoke(value);
    }

    /**
     * invokeMapper and invokeCombiner cast results to the types flatMap expects; a result of
     * another type throws ClassCastException.
     */
    private static final ObservableSource invokeMapper(Function1 action, Object value) {
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        return (ObservableSource) action.invoke(value);
    }

    private static final Pair invokeCombiner(Function2 action, Object first, Object second) {
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        return (Pair) action.invoke(first, second);
    }

    /**
     * These two forwarders are identical; the argument position in subscribe decides whether one
     * handles success or error.
     */
    private static final void invokeSuccessAction(Function1 action, Object value) {
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        action.invoke(value);
    }

    private static final void invokeErrorAction(Function1 action, Object value) {
        Intrinsics.checkNotNullParameter(action, "$tmp0");
        action.invoke(value);
    }

    /**
     * Whether the sign-up tab is the one shown on the sign-up / sign-in screen; AuthActivity sets it
     * on every tab selection.
     */
    private final MutableLiveData<Boolean> signUpTabSelected = new MutableLiveData<>();

    /**
     * Returns the mutable instance itself, so callers can both observe and set it; nothing in this
     * class sets it.
     */
    public final MutableLiveData<Boolean> signUpTabSelected() {
        return this.signUpTabSelected;
    }

    /**
     * Empty; the marker constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
