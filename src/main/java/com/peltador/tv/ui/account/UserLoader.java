package com.peltador.tv.ui.account;

import app.core2.Result2;

import app.util.UserUtils;

import data.DataRepository;

import k6.f_2;
import k6.g_2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Uses the cached user or fetches and stores a fresh user profile.
 */
final class UserLoader extends Lambda implements Function1 {
    /**
     * The resource captured when the check started; it is not read again from the user store.
     */
    final Result2 userResource;
    final EntitlementViewModel viewModel;

    UserLoader(Result2 userResource, EntitlementViewModel viewModel) {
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

    /**
     * True uses the user already in the resource with no network call. False fetches the profile
     * with the resource's session id.
     */
    public final g_2 loadUser(Boolean useCachedUser) {
        Intrinsics
                .checkNotNullParameter(useCachedUser, "useCachedUser");
        f_2 result;
        if (useCachedUser) {
            Result2 resource = this.userResource;
            Intrinsics.checkNotNullExpressionValue(resource, "userResource");
            result = f_2.I(UserUtils.getUserFrom(resource));
        } else {
            DataRepository dataRepository = EntitlementViewModel.getDataRepository(this.viewModel);
            Result2 resource = this.userResource;
            Intrinsics.checkNotNullExpressionValue(resource, "userResource");
            f_2 userProfile = dataRepository.fetchUserProfile(UserUtils.getSessionIdFrom(resource));
            // UserSaver writes the user it is given into the user store, replacing the stored
            // user.
            Function1 userSaver = new UserSaver(this.viewModel);
            f_2 savedUser = userProfile.q(o -> invokeConsumer(userSaver, o));
            // Any failure here is turned into SessionExpiredException, which logs the user out.
            Function1 userFetchErrorHandler = UserFetchErrorHandler.INSTANCE;
            result = savedUser.o(o -> invokeConsumerSecond(userFetchErrorHandler, o));
        }
        return result;
    }

    @Override
    public Object invoke(Object o) {
        return loadUser((Boolean) o);
    }
}
