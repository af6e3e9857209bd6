/*
 * Selects the session id for the watchlist pipeline from a session resource and a last-updated
 * timestamp.
 */
package app.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core2.Resource;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class WatchlistIdSelector extends Lambda implements Function2 {
	public static final WatchlistIdSelector INSTANCE = new WatchlistIdSelector();

	public final String extractSessionId(@NonNull Resource sessionIdResource, @Nullable Long lastUpdated) {
		Intrinsics.checkNotNullParameter(sessionIdResource, "sessionIdResource");
		// Only the resource's data is used, and when it is null the watchlist loader reports a
		// failure instead of loading.
		return (String) sessionIdResource.getData();
	}

	@Override
	public Object invoke(Object o, Object o1) {
		return extractSessionId((Resource) o, (Long) o1);
	}

	WatchlistIdSelector() {
		super(2);
	}
}
