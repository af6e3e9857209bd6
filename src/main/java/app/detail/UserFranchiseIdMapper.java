/*
 * Takes the user Resource held in the user LiveData and returns the session id that UserUtils
 * reads from it. performAction uses this as the first step, before ActionSessionMapper picks the
 * request.
 */
package app.detail;

import app.core2.Resource;
import app.util.UserUtils;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UserFranchiseIdMapper extends Lambda implements Function1 {

    public final String extractFranchiseId(Resource user) {
        Intrinsics.checkNotNullParameter(user, "user");
        return UserUtils.getSessionIdFrom(user);
    }

    @Override
    public Object invoke(Object o) {
        return extractFranchiseId((Resource) o);
    }

    UserFranchiseIdMapper() {
        super(1);
    }
}
