/*
 * Turns a favourites list into the franchise ids of its items, in item order, for
 * SignUpViewModel's sign-up flow.
 */
package app.account;

import com.sellanor.core.model.Content;
import com.sellanor.core.model.FavoriteList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class FranchiseIdMapper extends Lambda implements Function1 {
    public static final FranchiseIdMapper INSTANCE = new FranchiseIdMapper();

    FranchiseIdMapper() {
        super(1);
    }

    public final List<String> toFranchiseIds(FavoriteList favoritesList) {
        Intrinsics.checkNotNullParameter(favoritesList, "favoritesList");
        // Each item is cast to Content, so an item of another type throws ClassCastException.
        Iterable items = (Iterable) favoritesList.getItems();
        Collection franchiseIds = new ArrayList();
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
            Object element = iterator.next();
            String franchiseId = ((Content) element).getFranchiseId();
            // Items without a franchise id are skipped and duplicates are kept: ids A, null, A
            // give [A, A], and a list with no items gives an empty list.
            if (franchiseId != null) {
                franchiseIds.add(franchiseId);
            }
        }

        return (List) franchiseIds;
    }

    @Override
    public Object invoke(Object value) {
        return this.toFranchiseIds((FavoriteList) value);
    }
}
