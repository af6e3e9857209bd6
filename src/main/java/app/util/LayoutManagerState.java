/*
 * Immutable pair of an id and the saved Parcelable state of one list row's layout manager, with
 * value equality on both parts.
 */
package app.util;

import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class LayoutManagerState {
    private final String id;
    private final Parcelable state;

    /**
     * Both parts are required to be non-null, which lets hashCode call them without null checks.
     */
    public LayoutManagerState(String id, Parcelable state) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(state, "state");
        this.id = id;
        this.state = state;
    }

    public final String getId() {
        return id;
    }

    public final Parcelable getState() {
        return state;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LayoutManagerState)) {
            return false;
        }
        LayoutManagerState other = (LayoutManagerState) o;
        if (!Intrinsics.areEqual(id, other.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(state, other.state)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the hashes as id * 31 + state, matching equals, which compares both fields.
        return id.hashCode() * 31 + state.hashCode();
    }

    @Override
    public String toString() {
        return "LayoutManagerState(id=" + id + ", state=" + state + ")";
    }
}
