/*
 * Exposes the user store's subscription LiveData, which HomeFragment observes to choose its child
 * screen.
 */
package app.home;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import app.account.UserStore;
import kotlin.jvm.internal.Intrinsics;

public final class UserDataViewModel extends ViewModel {
	private final LiveData userData;

	@NonNull
	public final LiveData getUserData() {
		return this.userData;
	}

	public UserDataViewModel(@NonNull UserStore userManager) {
		super();
		Intrinsics.checkNotNullParameter(userManager, "userManager");
		// Captured once at construction, so getUserData always returns this same instance.
		this.userData = userManager.isSubscribed();
	}
}
