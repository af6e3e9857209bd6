/*
 * Pulls user data out of a Resource result and out of a User: the session id, the user itself,
 * membership status and e-mail. Lookups that need a session or a user throw
 * SessionExpiredException when the Resource is not a Success or the value is missing. The status
 * and e-mail helpers fall back to false and an empty string instead. The catch blocks pass every
 * throwable on unchanged through sneakyThrow.
 */
package app.util;

import app.core2.Resource;
import app.core2.SessionExpiredException;
import app.core2.Success;

import com.sellanor.core.model.Customer;
import com.sellanor.core.model.Membership;
import com.sellanor.core.model.Session;
import com.sellanor.core.model.User;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public abstract class UserUtils {
    public static final String getSessionIdFrom(Resource result) {
        try {
            String sessionId;
            Intrinsics.checkNotNullParameter(result, "<this>");
            // Any Resource other than Success is treated as having no session.
            Success success = result instanceof Success ? (Success) result : null;
            if (success != null) {
                // Success data is taken to be a User; data of any other type fails the cast.
                Session session = ((User) success.getData()).getSession();
                if (session != null && (sessionId = session.getSessionId()) != null) {
                    return sessionId;
                }
                throw new SessionExpiredException();
            }
            throw new SessionExpiredException();
        } catch (Throwable thrown) {
            // Rethrows the same exception, including the SessionExpiredException raised above,
            // without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    public static final User getUserFrom(Resource result) {
        try {
            Intrinsics.checkNotNullParameter(result, "<this>");
            // Like getSessionIdFrom, a Resource that is not a Success means no user.
            Success success = result instanceof Success ? (Success) result : null;
            if (success != null) {
                User data = (User) success.getData();
                if (data != null) {
                    return data;
                }
                throw new SessionExpiredException();
            }
            throw new SessionExpiredException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final boolean isActiveMember(User user) {
        String status;
        Intrinsics.checkNotNullParameter(user, "<this>");
        Membership membership = user.getMembership();
        // The status must equal "ACTIVE" ignoring case, so "active" also counts; a missing
        // membership or status gives false.
        return (membership == null || (status = membership.getStatus()) == null || !StringsKt.equals(status, "ACTIVE", true)) ? false : true;
    }

    public static final String getUserEmail(User user) {
        String email;
        Intrinsics.checkNotNullParameter(user, "<this>");
        Customer customer = user.getCustomer();
        // A missing customer or e-mail yields an empty string.
        return (customer == null || (email = customer.getEmail()) == null) ? "" : email;
    }

    public static final String getSessionIdOf(User user) {
        try {
            String sessionId;
            Intrinsics.checkNotNullParameter(user, "<this>");
            Session session = user.getSession();
            // Both a missing session and a missing id count as an expired session.
            if (session != null && (sessionId = session.getSessionId()) != null) {
                return sessionId;
            }
            throw new SessionExpiredException();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
