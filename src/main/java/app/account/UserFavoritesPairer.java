/*
 * Pairs a created user with its franchise-id list. SignUpViewModel passes it to flatMap as the
 * result selector, and PairHandler splits the Pair again.
 */
package app.account;

import com.sellanor.core.model.User;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UserFavoritesPairer extends Lambda implements Function2 {
    public static final UserFavoritesPairer INSTANCE = new UserFavoritesPairer();

    UserFavoritesPairer() {
        super(2);
    }

    public final Pair<User, List<String>> toPair(User user, List<String> favoriteList) {
        // Both arguments must be non-null; the list may be empty, for example after a failed
        // favourites load.
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(favoriteList, "favoriteList");
        return new Pair(user, favoriteList);
    }

    @Override
    public Object invoke(Object first, Object second) {
        return this.toPair((User) first, (List) second);
    }
}
