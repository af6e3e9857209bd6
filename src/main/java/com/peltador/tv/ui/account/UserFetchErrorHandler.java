/*
 * Error side effect for the user profile fetch in UserLoader. Whatever the failure, it throws
 * SessionExpiredException. Because it runs inside doOnError, the chain ends with a composite whose
 * last cause is that exception, and EntitlementViewModel then clears the stored user and signals
 * sessionExpired.
 */
package com.peltador.tv.ui.account;

import app.core2.SessionExpiredException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Turns any failure to fetch the user profile into a session expiry.
 */
final class UserFetchErrorHandler extends Lambda implements Function1 {
    public static final UserFetchErrorHandler INSTANCE = new UserFetchErrorHandler();

    public final void mapUserError(Throwable error) {
        try {
            Intrinsics.checkNotNullParameter(error, "error");
            Integer num = null;
            retrofit2.HttpException httpError = error instanceof retrofit2.HttpException ? (retrofit2.HttpException) error : null;
            if (httpError != null) {
                num = httpError.code();
            }
            // The status code read here does not change the outcome; every path reaches the throw
            // below.
            if ((num == null || !num.equals(401)) && num != null) {
                num.equals(404);
            }
            throw new SessionExpiredException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    UserFetchErrorHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        mapUserError((Throwable) o);
        return Unit.INSTANCE;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
