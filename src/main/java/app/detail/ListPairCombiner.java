/*
 * Pairs the favorites id list with the watchlist id list inside loadFranchiseLists' combineLatest,
 * favorites first. Both lists must be non-null; the empty-list fallbacks make sure a failed
 * request still supplies a list.
 */
package app.detail;

import java.util.List;
import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ListPairCombiner extends Lambda implements Function2 {

        public final Pair combine(List favoriteList, List watchlist) {
            Intrinsics.checkNotNullParameter(favoriteList, "favoriteList");
            Intrinsics.checkNotNullParameter(watchlist, "watchlist");
            return new Pair(favoriteList, watchlist);
        }

        @Override
        public Object invoke(Object o, Object o1) {
            return combine((List) o, (List) o1);
        }

        ListPairCombiner() {
            super(2);
        }
    }
