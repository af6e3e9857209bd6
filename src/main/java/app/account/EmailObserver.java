/*
 * Receives each user value published by UserManager and sets the SDK alias to the customer's
 * email. It does this only for a Success whose user has a customer with a non-null email.
 */
package app.account;

import app.core2.Resource;
import app.core2.Success;

import com.sellanor.core.model.Customer;
import com.sellanor.core.model.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class EmailObserver extends Lambda implements Function1 {
    public static final EmailObserver INSTANCE = new EmailObserver();

    EmailObserver() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        onUserValue((Resource) obj);
        return Unit.INSTANCE;
    }

    public final void onUserValue(Resource result) {
        String email;
        if (result instanceof Success) {
            User user = (User) ((Success) result).getData();
            Customer customer = user.getCustomer();
            // A missing customer or email leaves the existing alias unchanged, and so do Failure
            // values such as the one clearAll posts. Clearing on logout comes from
            // LoggedInObserver instead.
            if (customer != null && (email = customer.getEmail()) != null) {
                CarnivalUserSync.INSTANCE.setSdkUser(email);
            }
        }
    }
}
