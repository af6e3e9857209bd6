/*
 * Reduces a FavoriteList to the franchise ids of its items. loadFranchiseLists applies it to the
 * favorites response before pairing that with the watchlist ids.
 */
package app.detail;

import com.sellanor.core.model.Content;
import com.sellanor.core.model.FavoriteList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FavoritesFranchiseIdMapper extends Lambda  implements Function1 {

        public final List toFranchiseIds(FavoriteList favoritesList) {
            Intrinsics.checkNotNullParameter(favoritesList, "favoritesList");
            Iterable items = (Iterable) favoritesList.getItems();
            Collection franchiseIds = new ArrayList();

            String franchiseId;
            // Keeps item order and duplicates and drops items that have no franchise id. For
            // example, ids "a", null and "a" give ["a", "a"], and an empty list gives an empty
            // list.
            for (Object element : items) {
                franchiseId = ((Content) element).getFranchiseId();
                if (franchiseId != null) {
                    franchiseIds.add(franchiseId);
                }
            }

            // The cast holds because the collection was created as an ArrayList.
            return (List) franchiseIds;
        }

        @Override
        public Object invoke(Object o) {
            return toFranchiseIds((FavoriteList) o);
        }

        FavoritesFranchiseIdMapper() {
            super(1);
        }
    }
