/*
 * Writes each user fetched by UserLoader into the user store of the given EntitlementViewModel,
 * reached through its static getUserManager accessor, so the stored user matches the latest server
 * profile.
 */
package com.peltador.tv.ui.account;

import com.sellanor.core.model.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UserSaver extends Lambda implements Function1 {
    final EntitlementViewModel viewModel;

    UserSaver(EntitlementViewModel viewModel) {
        super(1);
        this.viewModel = viewModel;
    }

    public final void saveUser(User user) {
        Intrinsics.checkNotNullParameter(user, "user");
        EntitlementViewModel.getUserManager(this.viewModel).setUser(user);
    }

    @Override
    public Object invoke(Object o) {
        saveUser((User) o);
        return Unit.INSTANCE;
    }
}
