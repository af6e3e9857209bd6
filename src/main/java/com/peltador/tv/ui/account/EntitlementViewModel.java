/*
 * Decides whether the signed-in user may start playback and reports the outcome as one-shot
 * LiveData events. checkEntitlement reads the current user Resource and hands it to
 * EntitlementFlow, which uses the two constructor flags to pick a streaming-limit check, a
 * subscription check or a reload-and-check of the user. That chain runs on the io scheduler, and
 * its results are observed on the main thread. An emitted item fires entitlementGranted; an error
 * is sorted by onEntitlementError into subscriptionRequired, invalidUser, sessionExpired,
 * streamLimitReached or errorMessage. Subscriptions are kept in disposables until onCleared.
 */
package com.peltador.tv.ui.account;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.account.UserStore;
import app.core2.AccountBlockedException;
import app.core2.AccountStatusException;
import app.core2.AppPreferences;
import app.core2.DisposableBag;
import app.core2.NetworkIOException;
import app.core2.Resource;
import app.core2.SessionExpiredException;
import app.core2.SingleEventLiveData2;
import app.util.UserUtils;

import com.peltador.tv.ui.onboarding.OnBoardingActivity;

import api.ApiFacade;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Consumer;

import scheduling.SchedulerProvider;

/**
 * ViewModel to check if a user is entitled to playback video.
 */
public final class EntitlementViewModel extends ViewModel {

    /**
     * Source of the current user Resource. It is cleared on session expiry and updated by
     * UserSaver when a fresh profile is fetched.
     */
    private final UserStore userManager;
    private final ApiFacade dataRepository;
    private final SchedulerProvider schedulerProvider;
    /**
     * Selects the streaming branch of EntitlementFlow, which takes precedence over
     * checkSubscription when both are true.
     */
    private final boolean checkStreaming;
    private final boolean checkSubscription;
    /**
     * One event source per outcome. Every one except errorMessage is signalled through clearValue;
     * errorMessage carries the error text.
     */
    private final SingleEventLiveData2 entitlementGranted;
    private final SingleEventLiveData2 subscriptionRequired;
    private final SingleEventLiveData2 invalidUser;
    private final SingleEventLiveData2 sessionExpired;
    private final SingleEventLiveData2 streamLimitReached;
    private final SingleEventLiveData2 signInPrompt;
    private final SingleEventLiveData2 errorMessage;
    /**
     * Holds the entitlement subscriptions so onCleared can dispose the ones still running.
     */
    private final DisposableBag disposables;

    public EntitlementViewModel(
            UserStore userManager,
            ApiFacade dataRepository,
            SchedulerProvider schedulerProvider,
            boolean checkStreaming,
            boolean checkSubscription
    ) {
        Intrinsics.checkNotNullParameter(userManager, "userManager");
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
        this.userManager = userManager;
        this.dataRepository = dataRepository;
        this.schedulerProvider = schedulerProvider;
        this.checkStreaming = checkStreaming;
        this.checkSubscription = checkSubscription;

        entitlementGranted = new SingleEventLiveData2();
        subscriptionRequired = new SingleEventLiveData2();
        invalidUser = new SingleEventLiveData2();
        sessionExpired = new SingleEventLiveData2();
        streamLimitReached = new SingleEventLiveData2();
        signInPrompt = new SingleEventLiveData2();
        errorMessage = new SingleEventLiveData2();

        disposables = new DisposableBag();
        // This call must stay after all field assignments, because the check reads userManager,
        // disposables and both flags. Mask 1 forces useCachedUser to false, so when neither flag
        // is set this first check fetches the user from the server.
        checkEntitlementWithDefaults(this, false, 1, null);
    }

    /**
     * These static accessors let helper classes such as EntitlementFlow, UserLoader, UserSaver and
     * EntitlementErrorFunction reach the private state.
     */
    public static final ApiFacade getDataRepository(EntitlementViewModel viewModel) {
        return viewModel.dataRepository;
    }

    public static final UserStore getUserManager(EntitlementViewModel viewModel) {
        return viewModel.userManager;
    }

    public static final boolean shouldCheckSubscription(EntitlementViewModel viewModel) {
        return viewModel.checkSubscription;
    }

    public static final boolean shouldCheckStreaming(EntitlementViewModel viewModel) {
        return viewModel.checkStreaming;
    }

    public static final void handleEntitlementError(EntitlementViewModel viewModel, Throwable error) {
        viewModel.onEntitlementError(error);
    }

    /**
     * Calls {@link #checkEntitlement(boolean)}, using {@code false} when bit 0 of the mask is set.
     */
    public static void checkEntitlementWithDefaults(EntitlementViewModel viewModel, boolean useCachedUser, int mask, Object thiz) {
        // Example: mask 1 with useCachedUser true still checks with false, while mask 0 passes
        // useCachedUser through as given.
        if ((mask & 1) != 0) {
            useCachedUser = false;
        }
        viewModel.checkEntitlement(useCachedUser);
    }

    /**
     * The handler must return a ObservableSource; any other result fails the cast.
     */
    private static final ObservableSource invokeMapper(Function1 handler, Object o) {
        Intrinsics
                .checkNotNullParameter(handler, "$tmp0");
        return (ObservableSource) handler.invoke(o);
    }

    /**
     * Runs for each item that got through the chosen branch's filter. The item itself is only
     * null-checked.
     */
    private static final void onEntitlementGranted(EntitlementViewModel viewModel, Object it) {
        Intrinsics
                .checkNotNullParameter(viewModel, "this$0");
        Intrinsics
                .checkNotNullParameter(it, "it");
        viewModel.entitlementGranted.clearValue();
    }

    private static final void invokeConsumer(Function1 handler, Object o) {
        Intrinsics
                .checkNotNullParameter(handler, "$tmp0");
        handler.invoke(o);
    }

    /**
     * Turns an error into one outcome event chosen by its type. The checks run in this order and
     * the first match wins. A session expiry also calls clearAll on the user store before
     * signalling.
     */
    private final void onEntitlementError(Throwable error) {
        if (error instanceof AccountBlockedException) {
            subscriptionRequired.clearValue();
            return;
        }
        if (error instanceof AccountStatusException) {
            invalidUser.clearValue();
            return;
        }
        if (error instanceof SessionExpiredException) {
            userManager.clearAll();
            sessionExpired.clearValue();
            return;
        }
        // StreamingLimitCheck throws this when the server marks the stream limit as exceeded, so
        // it maps to streamLimitReached.
        if (error instanceof NetworkIOException) {
            streamLimitReached.clearValue();
            return;
        }
        if (error instanceof io.reactivex.exceptions.CompositeException) {
            // A composite error is handled by its last cause.
            List list = ((io.reactivex.exceptions.CompositeException) error).getExceptions();
            Intrinsics.checkNotNullExpressionValue(list, "t.exceptions");
            // When the error was raised inside doOnError, the composite holds the original error
            // first and the mapped one last. For example, (HttpException 401,
            // AccountBlockedException) is handled as AccountBlockedException. The recursion also
            // unwraps nested composites.
            Object o = CollectionsKt.last(list);
            Intrinsics.checkNotNullExpressionValue(o, "t.exceptions.last()");
            onEntitlementError((Throwable) o);
            return;
        }
        // Any other error is logged and its message posted. postValue is allowed from any thread,
        // and the message may be null.
        logging.Logger2.e(error);
        errorMessage.postValue(error.getMessage());
    }

    public final void promptSignInAfterOnboarding() {
        // Fires only while the onboarding screen reports itself as showing and the preference says
        // onboarding has not yet been displayed.
        if (OnBoardingActivity.Companion.isShowing() && !AppPreferences.INSTANCE.isOnboardingDisplayed()) {
            signInPrompt.clearValue();
        }
    }

    @Override
    protected void onCleared() {
        // Disposes pending entitlement chains so no callback reaches this view model after it is
        // cleared.
        disposables.clear();
    }

    public final void checkEntitlement(boolean useCachedUser) {
        // Uses whatever user value the store holds right now; it does not wait for a value to
        // arrive.
        Resource value = (Resource) this.userManager.getUserLive().getValue();
        // Having no user at all is treated like an expired session and handled synchronously on
        // the calling thread.
        if (value == null) {
            onEntitlementError(new SessionExpiredException());
        } else {
            DisposableBag disposableBag = this.disposables;
            Function1 entitlementFlow = new EntitlementFlow(this, useCachedUser);
            // Example: with checkStreaming true, the user Resource goes into EntitlementFlow,
            // which returns the streaming request. The request runs on io2, and the granted or
            // error callback runs on mainThread2, where the LiveData events are set.
            Observable entitlement = Observable.just(value).flatMap(o -> invokeMapper(entitlementFlow, o)).subscribeOn(this.schedulerProvider.io2()).observeOn(this.schedulerProvider.mainThread2());
            Consumer onGranted = o -> onEntitlementGranted(this, o);
            Function1 errorFunction = new EntitlementErrorFunction(this);
            // The filters never silently drop an item, because each branch's predicate either
            // returns true or throws. A chain that emits therefore either grants or errors.
            Disposable subscription = entitlement.subscribe(onGranted, o -> invokeConsumer(errorFunction, o));

            Intrinsics
                    .checkNotNullExpressionValue(subscription, "fun checkEntitlement(use\u2026        )\n        }\n    }");
            // Kept here so onCleared can dispose it.
            disposableBag.add(subscription);
        }
    }

    public final LiveData getErrorMessage() {
        return errorMessage;
    }

    public final LiveData getSignInPrompt() {
        return signInPrompt;
    }

    public final LiveData getStreamLimitReached() {
        return streamLimitReached;
    }

    public final LiveData getInvalidUser() {
        return invalidUser;
    }

    public final LiveData getSessionExpired() {
        return sessionExpired;
    }

    public final LiveData getSubscriptionRequired() {
        return subscriptionRequired;
    }

    public final LiveData getEntitlementGranted() {
        return entitlementGranted;
    }

    /**
     * Maps the signed-in user to the entitlement check that applies to this view model.
     */
    static final class EntitlementFlow extends Lambda implements Function1 {
        /**
         * useCachedUser is read only in the final branch, where it decides between the stored user
         * and a fresh fetch.
         */
        private final EntitlementViewModel viewModel;
        private final boolean useCachedUser;

        EntitlementFlow(EntitlementViewModel viewModel, boolean useCachedUser) {
            super(1);
            this.viewModel = viewModel;
            this.useCachedUser = useCachedUser;
        }

        /**
         * These helpers adapt Kotlin Function1 objects to Rx callback shapes. The predicate
         * helpers unbox the returned Boolean, so any other return type fails the cast.
         */
        private static final void invokeConsumer(Function1 handler, Object o) {
            Intrinsics
                    .checkNotNullParameter(handler, "$tmp0");
            handler.invoke(o);
        }

        private static final boolean invokeStreamingPredicate(Function1 handler, Object o) {
            Intrinsics
                    .checkNotNullParameter(handler, "$tmp0");
            return (Boolean) handler.invoke(o);
        }

        private static final boolean invokeSubscriptionPredicate(Function1 handler, Object o) {
            Intrinsics
                    .checkNotNullParameter(handler, "$tmp0");
            return (Boolean) handler.invoke(o);
        }

        private static final ObservableSource invokeMapper(Function1 handler, Object o) {
            Intrinsics
                    .checkNotNullParameter(handler, "$tmp0");
            return (ObservableSource) handler.invoke(o);
        }

        private static final boolean invokeUserPredicate(Function1 handler, Object o) {
            Intrinsics
                    .checkNotNullParameter(handler, "$tmp0");
            return (Boolean) handler.invoke(o);
        }

        /**
         * Branch order sets precedence: checkStreaming wins, then checkSubscription, then the
         * reload path. Example: with both flags true only the streaming check runs; with both
         * false UserLoader runs with useCachedUser.
         */
        public final ObservableSource mapUserResource(Resource userResource) {
            Intrinsics
                    .checkNotNullParameter(userResource, "userResource");
            Observable result;
            if (EntitlementViewModel.shouldCheckStreaming(viewModel)) {
                // Asks the server about streams for the session id held in the resource. HTTP 401
                // or 422 failures are mapped by AuthErrorHandler, and successful responses go
                // through StreamingLimitCheck, which throws when the limit is exceeded.
                Observable fetchStreamPositions = EntitlementViewModel.getDataRepository(viewModel).checkStreaming(UserUtils.getSessionIdFrom(userResource));
                Function1 authErrorHandler = AuthErrorHandler.INSTANCE;
                Observable checkedStreaming = fetchStreamPositions.doOnError(o -> invokeConsumer(authErrorHandler, o));
                Function1 streamingLimitCheck = StreamingLimitCheck.INSTANCE;
                result = checkedStreaming.filter(o -> invokeStreamingPredicate(streamingLimitCheck, o));
            } else if (EntitlementViewModel.shouldCheckSubscription(viewModel)) {
                // Checks the user already inside the resource, with no network call. A user who is
                // not an active member fails with AccountBlockedException.
                Observable user = Observable.just(UserUtils.getUserFrom(userResource));
                Function1 userEntitledCheck = UserEntitledCheck.INSTANCE;
                result = user.filter(o -> invokeSubscriptionPredicate(userEntitledCheck, o));
            } else {
                // Wrapping the flag in an Observable lets UserLoader pick its source inside
                // flatMap, either the stored user or a fetched one. UserEntitledCheckSecond then
                // applies the same active-member test.
                Observable cachedUserFlag = Observable.just(useCachedUser);
                Function1 userLoader = new UserLoader(userResource, viewModel);
                Observable loadedUser = cachedUserFlag.flatMap(o -> invokeMapper(userLoader, o));
                Function1 userEntitledCheck = UserEntitledCheckSecond.INSTANCE;
                result = loadedUser.filter(o -> invokeUserPredicate(userEntitledCheck, o));
            }
            return result;
        }

        @Override
        public Object invoke(Object o) {
            return mapUserResource((Resource) o);
        }
    }

    /**
     * Creates an EntitlementViewModel from the stored arguments whatever class is requested;
     * modelClass is only null-checked.
     */
    public static final class EntitlementViewModelFactory extends ViewModelProvider.NewInstanceFactory {
        private final UserStore userManager;
        private final ApiFacade dataRepository;
        private final SchedulerProvider schedulerProvider;
        private final boolean checkStreaming;
        private final boolean checkSubscription;

        public EntitlementViewModelFactory(UserStore userManager, ApiFacade dataRepository, SchedulerProvider schedulerProvider, boolean checkStreaming, boolean checkSubscription) {
            Intrinsics.checkNotNullParameter(userManager, "userManager");
            Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
            Intrinsics.checkNotNullParameter(schedulerProvider, "schedulerProvider");
            this.userManager = userManager;
            this.dataRepository = dataRepository;
            this.schedulerProvider = schedulerProvider;
            this.checkStreaming = checkStreaming;
            this.checkSubscription = checkSubscription;
        }

        @Override
        public ViewModel create(Class modelClass) {
            Intrinsics.checkNotNullParameter(modelClass, "modelClass");
            return new EntitlementViewModel(this.userManager, this.dataRepository, this.schedulerProvider, this.checkStreaming, this.checkSubscription);
        }
    }
}
