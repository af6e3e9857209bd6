/*
 * Applies the same active-member test as UserEntitledCheck to the user that UserLoader supplies in
 * the reload branch of EntitlementFlow. It returns true for an active member and otherwise throws
 * AccountBlockedException, which is reported as subscriptionRequired.
 */
package com.peltador.tv.ui.account;

import com.sellanor.core.model.User;

import app.core2.AccountBlockedException;

import app.util.UserUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UserEntitledCheckSecond extends Lambda implements Function1 {
    public static final UserEntitledCheckSecond INSTANCE = new UserEntitledCheckSecond();

    UserEntitledCheckSecond() {
        super(1);
    }

    /**
     * Never returns false, so the filter either passes the user on, which grants entitlement, or
     * fails the chain.
     */
    public final Boolean checkEntitledSecond(User user) {
        try {
            Intrinsics.checkNotNullParameter(user, "user");
            if (UserUtils.isActiveMember(user)) {
                return true;
            }
            throw new AccountBlockedException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object invoke(Object o) {
        return checkEntitledSecond((User) o);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
