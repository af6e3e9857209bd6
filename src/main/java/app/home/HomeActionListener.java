/*
 * Passes home-list actions on to the view model owned by a UserManager, covering episode and
 * franchise selections and refresh as a reset.
 */
package app.home;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class HomeActionListener implements HomeAdapter.Listener {
	private final UserManager userManager;

	@Override
	public void onEpisodeSelected(@NonNull EpisodeItem episodeItem) {
		Intrinsics.checkNotNullParameter(episodeItem, "episodeItem");
		// The view model is fetched on each call rather than kept in a field here.
		this.userManager.getViewModel().selectEpisode(episodeItem);
	}

	@Override
	public void onFranchiseSelected(@NonNull String franchiseId) {
		Intrinsics.checkNotNullParameter(franchiseId, "franchiseId");
		this.userManager.getViewModel().selectFranchise(franchiseId);
	}

	@Override
	public void onRefresh() {
		this.userManager.getViewModel().reset();
	}

	HomeActionListener(UserManager userManager) {
		this.userManager = userManager;
	}
}
