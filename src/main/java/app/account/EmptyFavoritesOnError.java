/*
 * Maps any non-null throwable to an empty list and ignores the error itself. SignUpViewModel uses
 * it with onErrorReturn, so a failed favourites load still yields a list.
 */
package app.account;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class EmptyFavoritesOnError extends Lambda implements Function1 {
    public static final EmptyFavoritesOnError INSTANCE = new EmptyFavoritesOnError();

    EmptyFavoritesOnError() {
        super(1);
    }

    public final List<String> emptyList(Throwable it) {
        // A null throwable fails here instead of yielding a list.
        Intrinsics.checkNotNullParameter(it, "it");
        return CollectionsKt.emptyList();
    }

    @Override
    public Object invoke(Object value) {
        return this.emptyList((Throwable) value);
    }
}
