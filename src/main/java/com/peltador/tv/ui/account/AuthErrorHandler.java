/*
 * Turns an HTTP failure from the streaming request into an account exception. It runs as an error
 * side effect in EntitlementViewModel's streaming branch. A 401 becomes AccountBlockedException
 * and a 422 becomes AccountStatusException. Any other code, or an error that is not HTTP, lets
 * mapAuthError return normally, so the original error goes on unchanged.
 */
package com.peltador.tv.ui.account;

import app.core2.AccountBlockedException;
import app.core2.AccountStatusException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Maps HTTP 401 and 422 responses to account exceptions.
 */
final class AuthErrorHandler extends Lambda implements Function1 {
    public static final AuthErrorHandler INSTANCE = new AuthErrorHandler();

    public final void mapAuthError(Throwable error) {
        try {
            Intrinsics.checkNotNullParameter(error, "error");
            Integer code = null;
            retrofit2.HttpException httpError = error instanceof retrofit2.HttpException ? (retrofit2.HttpException) error : null;
            if (httpError != null) {
                code = httpError.code();
            }
            // Throwing inside a doOnError callback makes RxJava deliver a CompositeException whose
            // last cause is this new exception, and that last cause is the one onEntitlementError
            // handles.
            if (code != null && code.intValue() == 401) {
                throw new AccountBlockedException();
            }
            if (code != null && code.intValue() == 422) {
                throw new AccountStatusException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object invoke(Object o) {
        mapAuthError((Throwable) o);
        return Unit.INSTANCE;
    }

    AuthErrorHandler() {
        super(1);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
