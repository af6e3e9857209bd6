/*
 * Immutable pair of a name and a text, both non-null, with value equality over the two fields and
 * a toString that lists them.
 */
package app.detail;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShareData {
    @NotNull
    private final String name;
    @NotNull
    private final String text;

    public ShareData(@NotNull String name, @NotNull String text) {
        this.name = name;
        this.text = text;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof ShareData) {
                ShareData otherData = (ShareData) other;
                if (Intrinsics.areEqual(this.name, otherData.name) && Intrinsics.areEqual(this.text, otherData.text)) {
                    return true;
                }
            }

            return false;
        }
    }

    public int hashCode() {
        // The hash is name hash * 31 + text hash, with no null branch because both fields are
        // marked @NotNull. Two instances with equal names therefore hash apart only by the
        // difference in their texts' hashes.
        return this.name.hashCode() * 31 + this.text.hashCode();
    }

    @NotNull
    public String toString() {
        return "ShareData(name=" + this.name + ", text=" + this.text + ')';
    }
}
