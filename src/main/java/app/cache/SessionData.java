/*
 * Immutable pair of a session id and the data loaded for it, which the session-bound fetchers use
 * to tell whose data is stored. Equality and hash combine both fields, and the data may be null.
 */
package app.cache;

import kotlin.jvm.internal.Intrinsics;

public final class SessionData {
    private final String sessionId;
    private final Object data;

    public SessionData(String sessionId, Object data) {
        Intrinsics.checkNotNullParameter(sessionId, "sessionId");
        this.sessionId = sessionId;
        this.data = data;
    }

    public final Object getData() {
        return this.data;
    }

    public final String getSessionId() {
        return this.sessionId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionData)) {
            return false;
        }
        SessionData that = (SessionData) other;
        if (!Intrinsics.areEqual(this.sessionId, that.sessionId)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.data, that.data)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31. For example, null data gives
        // sessionId.hashCode() * 31 plus 0.
        int result = this.sessionId.hashCode() * 31;
        Object data = this.data;
        return result + (data == null ? 0 : data.hashCode());
    }

    @Override
    public String toString() {
        return "SessionData(sessionId=" + this.sessionId + ", data=" + this.data + ")";
    }
}
