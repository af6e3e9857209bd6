/*
 * Chooses where the reload branch of EntitlementFlow gets its user. With the flag true it emits
 * the user already in the resource. With it false it fetches the profile for the resource's
 * session id, stores each fetched user through UserSaver, and maps any fetch error to a session
 * expiry through UserFetchErrorHandler. The emitted user then goes to UserEntitledCheckSecond.
 */
package com.peltador.tv.ui.account;

import app.core2.Resource;

import app.util.UserUtils;

import api.ApiFacade;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Uses the cached user or fetches and stores a fresh user profile.
 */
final class UserLoader extends Lambda implements Function1 {
    /**
     * The Resource that checkEntitlement read from the user store; it supplies both the cached
     * user and the session id.
     */
    final Resource userResource;
    final EntitlementViewModel viewModel;

    UserLoader(Resource userResource, EntitlementViewModel viewModel) {
        super(1);
        this.userResource = userResource;
        this.viewModel = viewModel;
    }

    private static final void invokeConsumer(Function1 handler, Object o) {
        Intrinsics
                .checkNotNullParameter(handler, "$tmp0");
        handler.invoke(o);
    }

    private static final void invokeConsumerSecond(Function1 handler, Object o) {
        Intrinsics
                .checkNotNullParameter(handler, "$tmp0");
        handler.invoke(o);
    }

    public final ObservableSource loadUser(Boolean useCachedUser) {
        Intrinsics
                .checkNotNullParameter(useCachedUser, "useCachedUser");
        Observable result;
        // The check started by the EntitlementViewModel constructor passes false, so when neither
        // flag is set it reaches the fetch path.
        if (useCachedUser) {
            Resource resource = this.userResource;
            Intrinsics.checkNotNullExpressionValue(resource, "userResource");
            result = Observable.just(UserUtils.getUserFrom(resource));
        } else {
            ApiFacade dataRepository = EntitlementViewModel.getDataRepository(this.viewModel);
            Resource resource = this.userResource;
            Intrinsics.checkNotNullExpressionValue(resource, "userResource");
            Observable userProfile = dataRepository.getUser(UserUtils.getSessionIdFrom(resource));
            Function1 userSaver = new UserSaver(this.viewModel);
            // doOnNext stores the fresh user before it reaches the entitlement filter, so the
            // store is updated even when that user then fails the active-member test.
            Observable savedUser = userProfile.doOnNext(o -> invokeConsumer(userSaver, o));
            Function1 userFetchErrorHandler = UserFetchErrorHandler.INSTANCE;
            result = savedUser.doOnError(o -> invokeConsumerSecond(userFetchErrorHandler, o));
        }
        return result;
    }

    @Override
    public Object invoke(Object o) {
        return loadUser((Boolean) o);
    }
}
