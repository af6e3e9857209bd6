/*
 * Reduces a session-id resource and a recently watched last-updated timestamp to just the session
 * id.
 */
package app.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core2.Resource;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class RecentlyWatchedIdSelector extends Lambda implements Function2 {
	public static final RecentlyWatchedIdSelector INSTANCE = new RecentlyWatchedIdSelector();

	public final String extractSessionId(@NonNull Resource sessionIdResource, @Nullable Long lastUpdated) {
		Intrinsics.checkNotNullParameter(sessionIdResource, "sessionIdResource");
		// The timestamp is dropped, and it matters only in that its changes emit the pair again.
		// Null data gives a null id, which leads to a failure downstream.
		return (String) sessionIdResource.getData();
	}

	@Override
	public Object invoke(Object o, Object o1) {
		return extractSessionId((Resource) o, (Long) o1);
	}

	RecentlyWatchedIdSelector() {
		super(2);
	}
}
