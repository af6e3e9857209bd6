/*
 * Reduces a Watchlist to the franchise ids of its items. loadFranchiseLists applies it to the
 * watchlist response before pairing that with the favorites ids.
 */
package app.detail;

import com.sellanor.core.model.Watchlist;
import com.sellanor.core.model.WatchlistItem;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class WatchlistFranchiseIdMapper extends Lambda implements Function1 {

        public final List toFranchiseIds(Watchlist watchlist) {
            Intrinsics.checkNotNullParameter(watchlist, "watchlist");
            Iterable items = (Iterable) watchlist.getItems();
            Collection franchiseIds = new ArrayList();

            String franchiseId;
            // Keeps item order and duplicates and drops items that have no franchise id. For
            // example, ids "x", null and "y" give ["x", "y"], and an empty watchlist gives an
            // empty list.
            for (Object element : items) {
                franchiseId = ((WatchlistItem) element).getFranchiseId();
                if (franchiseId != null) {
                    franchiseIds.add(franchiseId);
                }
            }

            // The cast holds because the collection was created as an ArrayList.
            return (List) franchiseIds;
        }

        @Override
        public Object invoke(Object o) {
            return toFranchiseIds((Watchlist) o);
        }

        WatchlistFranchiseIdMapper() {
            super(1);
        }
    }
