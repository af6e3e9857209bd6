/*
 * Filter predicate for the subscription branch of EntitlementFlow. An active member passes with
 * true; any other user ends the stream with AccountBlockedException, which EntitlementViewModel
 * reports as subscriptionRequired. It never returns false, so no user is silently dropped.
 */
package com.peltador.tv.ui.account;

import com.sellanor.core.model.User;

import app.core2.AccountBlockedException;

import app.util.UserUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UserEntitledCheck extends Lambda implements Function1 {
    public static final UserEntitledCheck INSTANCE = new UserEntitledCheck();

    public final Boolean checkEntitled(User user) {
        try {
            Intrinsics.checkNotNullParameter(user, "user");
            if (UserUtils.isActiveMember(user)) {
                return true;
            }
            throw new AccountBlockedException();
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so checked and unchecked throwables leave unwrapped and
            // nothing is returned.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object invoke(Object o) {
        return checkEntitled((User) o);
    }

    UserEntitledCheck() {
        super(1);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
