/*
 * Error handler for the watchlist request. It discards the throwable and returns an empty list, so
 * onErrorReturn in loadFranchiseLists treats a failed request as an empty watchlist.
 */
package app.detail;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class WatchlistErrorFallback extends Lambda  implements Function1  {

        public final List emptyList(Throwable it) {
            Intrinsics.checkNotNullParameter(it, "it");
            return CollectionsKt.emptyList();
        }

        @Override
        public Object invoke(Object o) {
            return emptyList((Throwable) o);
        }

        WatchlistErrorFallback() {
            super(1);
        }
    }
