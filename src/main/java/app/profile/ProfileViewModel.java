package app.profile;

import androidx.lifecycle.ViewModel;

import app.account.UserStore;

import kotlin.jvm.internal.Intrinsics;

/**
 * The signed-in user's profile screen model; ViewModelFactory builds it over the UserManager.
 */
public final class ProfileViewModel extends ViewModel {
    private final UserStore userManager;

    public ProfileViewModel(UserStore userManager) {
        Intrinsics.checkNotNullParameter(userManager, "userManager");
        this.userManager = userManager;
    }
}
