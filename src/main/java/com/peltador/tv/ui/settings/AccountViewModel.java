/*
 * Turns the signed-in user's profile into display strings for an account settings screen. The
 * constructor reads the current user once from the UserStore and publishes name, email, membership
 * status and a formatted subscription source through LiveData that the screen observes. Nothing
 * here re-reads the user later, so the values reflect the moment the view model was built. The
 * nested factory lets a ViewModelProvider build it with its two dependencies.
 */
package com.peltador.tv.ui.settings;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.peltador.tv.R;
import com.sellanor.core.model.Customer;
import com.sellanor.core.model.Membership;
import com.sellanor.core.model.User;

import app.account.UserStore;
import app.core2.Resource;
import app.core2.ResourceProvider;

import kotlin.text.StringsKt;

public final class AccountViewModel extends ViewModel {

    private final UserStore userManager;
    private final ResourceProvider resourceProvider;
    /**
     * refreshProfile sets each of these strings to a non-null value, using an empty string when
     * the source data is missing; the exception is subscriptionSource, which is set only when a
     * store name was found.
     */
    private final MutableLiveData<String> fullName = new MutableLiveData<>();
    private final MutableLiveData<String> email = new MutableLiveData<>();
    private final MutableLiveData<String> membershipStatus = new MutableLiveData<>();
    private final MutableLiveData<String> subscriptionSource = new MutableLiveData<>();

    public AccountViewModel(final UserStore userManager, final ResourceProvider resourceProvider) {
        super();
        this.userManager = userManager;
        this.resourceProvider = resourceProvider;
        // Runs once per instance, and a ViewModelProvider keeps that instance across configuration
        // changes, so the profile is not re-read on rotation.
        refreshProfile();
    }

    private void refreshProfile() {
        // Takes the current value instead of observing. A null Resource, or one without data,
        // leaves name, email and status as empty strings and leaves subscriptionSource unset.
        final Resource<User> result = (Resource<User>) userManager.getUserLive().getValue();
        final User user = result != null ? result.getData() : null;
        final Customer customer = user != null ? user.getCustomer() : null;
        final Membership membership = user != null ? user.getMembership() : null;
        StringBuilder name = new StringBuilder();
        final String firstName = customer != null ? customer.getFirstName() : null;
        name.append(firstName == null ? "" : firstName);
        // The space is added only after a non-empty first name. So "Ana" with no last name gives
        // "Ana ", a last name "Lee" alone gives "Lee", and both together give "Ana Lee".
        if (name.length() > 0) {
            name.append(" ");
        }
        final String lastName = customer != null ? customer.getLastName() : null;
        name.append(lastName == null ? "" : lastName);
        fullName.setValue(name.toString());
        final String emailValue = customer != null ? customer.getEmail() : null;
        email.setValue(emailValue == null ? "" : emailValue);
        final String status = membership != null ? membership.getStatus() : null;
        membershipStatus.setValue(status == null ? "" : status);
        String source = "";
        final String storeId = membership != null ? membership.getStoreId() : null;
        // Maps the membership's store id to a localized store name; a null or unrecognized id
        // leaves source empty.
        if (storeId != null) {
            switch (storeId) {
                case "ROKU_ACORN":
                    source = resourceProvider.getString(R.string.account_sub_source_name_roku);
                    break;
                case "AMAZON_ACORN":
                    source = resourceProvider.getString(R.string.account_sub_source_name_amazon);
                    break;
                case "ANDROID_ACORN":
                    source = resourceProvider.getString(R.string.account_sub_source_name_android);
                    break;
                case "ATV2":
                    source = resourceProvider.getString(R.string.account_sub_source_name_web);
                    break;
                case "APPLE_ACORN":
                    source = resourceProvider.getString(R.string.account_sub_source_name_apple);
                    break;
                default:
                    break;
            }
        }
        // A blank source skips the update, so observers of subscriptionSource see no value rather
        // than a blank string when the store is unknown.
        if (!StringsKt.isBlank(source)) {
            subscriptionSource.setValue(resourceProvider.getFormattedString(R.string.account_subscription_source, source));
        }
    }

    public LiveData<String> getEmail() {
        return email;
    }

    public LiveData<String> getSubscriptionSource() {
        return subscriptionSource;
    }

    public LiveData<String> getMembershipStatus() {
        return membershipStatus;
    }

    public LiveData<String> getFullName() {
        return fullName;
    }

    /**
     * Supplies the store and resource provider that the no-argument NewInstanceFactory path cannot
     * pass.
     */
    public static final class AccountViewModelFactory extends ViewModelProvider.NewInstanceFactory {

        private final UserStore userManager;
        private final ResourceProvider resourceProvider;

        public AccountViewModelFactory(final UserStore userManager, final ResourceProvider resourceProvider) {
            super();
            this.userManager = userManager;
            this.resourceProvider = resourceProvider;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull final Class<T> modelClass) {
            // Ignores modelClass and always builds an AccountViewModel, so it only fits requests
            // for that class.
            return (T) new AccountViewModel(userManager, resourceProvider);
        }
    }
}
