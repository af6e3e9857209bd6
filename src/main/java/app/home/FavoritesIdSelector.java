/*
 * Picks the session id out of a session resource for the favorites pipeline and ignores the
 * last-updated timestamp that comes paired with it.
 */
package app.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core2.Resource;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FavoritesIdSelector extends Lambda implements Function2 {
	public static final FavoritesIdSelector INSTANCE = new FavoritesIdSelector();

	public final String extractSessionId(@NonNull Resource sessionIdResource, @Nullable Long lastUpdated) {
		Intrinsics.checkNotNullParameter(sessionIdResource, "sessionIdResource");
		// The timestamp is unused here, and a resource with null data gives a null id, which the
		// favorites loader turns into a failure.
		return (String) sessionIdResource.getData();
	}

	@Override
	public Object invoke(Object o, Object o1) {
		return extractSessionId((Resource) o, (Long) o1);
	}

	FavoritesIdSelector() {
		super(2);
	}
}
