/*
 * Loads a preference screen from XML, keeps four of its Preference objects, and fills their
 * summaries from LiveData exposed by an AccountViewModel built with UserManager and
 * AppResourceProvider. onCreatePreferences must run before onActivityCreated. The latter creates
 * the view model and registers observers, and each observer reads the stored preferences, throwing
 * UninitializedPropertyAccessException if one is still unset. Name, email and membership status
 * start hidden and appear only once a non-empty value arrives; the manage-subscription entry is
 * never hidden here. Instances come from Companion.create, which supplies an empty argument
 * bundle.
 */
package com.peltador.tv.ui.settings;

import app.account.UserManager;
import app.core2.AppResourceProvider;

import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.peltador.tv.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Shows the signed-in account's details as preference summaries, filled from AccountViewModel.
 */
public final class AccountInfoFragment extends PreferenceFragmentCompat {

    public static final Companion Companion;
    /**
     * Set in onActivityCreated; every path in observeViewModel checks it and throws
     * UninitializedPropertyAccessException while it is still null.
     */
    private AccountViewModel viewModel;
    /**
     * The four preference fields are set in onCreatePreferences from keys in
     * R.xml.pref_my_account_information and are only read by the observers afterwards.
     */
    private Preference prefName;
    private Preference prefEmail;
    private Preference prefMembershipStatus;
    private Preference prefManageSubscription;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        this.setPreferencesFromResource(R.xml.pref_my_account_information, rootKey);
        Preference namePreference = this.findPreference("pref_acc_info_name");
        // Hidden from the start so an empty row never shows before the first LiveData value
        // arrives.
        namePreference.setVisible(false);
        Intrinsics.checkNotNullExpressionValue(namePreference, "findPreference(PREF_NAME…Visible = false\n        }");
        this.prefName = namePreference;
        Preference emailPreference = this.findPreference("pref_acc_info_email");
        emailPreference.setVisible(false);
        Intrinsics.checkNotNullExpressionValue(emailPreference, "findPreference(PREF_EMAI…Visible = false\n        }");
        this.prefEmail = emailPreference;
        Preference statusPreference = this.findPreference("pref_acc_info_membership_status");
        statusPreference.setVisible(false);
        Intrinsics.checkNotNullExpressionValue(statusPreference, "findPreference(PREF_MEMB…Visible = false\n        }");
        this.prefMembershipStatus = statusPreference;
        // Unlike the other three, this entry keeps whatever visibility the XML gives it.
        Preference subscriptionPreference = this.findPreference("pref_acc_info_manage_subscription");
        Intrinsics.checkNotNullExpressionValue(subscriptionPreference, "findPreference(PREF_MANAGE_SUBSCRIPTION)");
        this.prefManageSubscription = subscriptionPreference;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Passing this fragment to ViewModelProviders scopes the view model to the fragment, so it
        // is kept across configuration changes but not shared with the activity.
        ViewModel accountViewModel = ViewModelProviders.of(this,
        new AccountViewModel.AccountViewModelFactory(UserManager.INSTANCE,
                AppResourceProvider.getInstance())).get(AccountViewModel.class);
        Intrinsics.checkNotNullExpressionValue(accountViewModel, "of(this,\n               …nfoViewModel::class.java)");
        this.viewModel = (AccountViewModel)accountViewModel;
        // Must follow the assignment above, since observeViewModel reads viewModel and throws if
        // it is unset.
        this.observeViewModel();
    }

    // Each text preference shows its value and is hidden while that value is empty.
    private final void observeViewModel() {
        AccountViewModel model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            model = null;
        }

        // Observing with the view lifecycle owner removes this observer when the view is
        // destroyed, so a recreated view does not leave an older observer running.
        model.getFullName().observe(this.getViewLifecycleOwner(), (it)-> {
            Preference prefName = this.prefName;
            if (prefName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefName");
                prefName = null;
            }

            String name = it;
            // A null name becomes an empty summary, so null keeps the row hidden, while a
            // 3-character name gives a summary of length 3 and the row is shown.
            prefName.setSummary(name == null ? "" : name);
            prefName = this.prefName;
            if (prefName == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefName");
                prefName = null;
            }

            Preference summaryPreference = this.prefName;
            if (summaryPreference == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefName");
                summaryPreference = null;
            }

            // Visibility is read back from the summary just stored rather than from the incoming
            // value, so null and an empty string are treated alike.
            CharSequence summary = summaryPreference.getSummary();
            Intrinsics.checkNotNullExpressionValue(summary, "prefName.summary");
            prefName.setVisible(summary.length() > 0);
        });

        model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            model = null;
        }

        model.getEmail().observe(this.getViewLifecycleOwner(), (it)-> {
            Preference prefEmail = this.prefEmail;
            if (prefEmail == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefEmail");
                prefEmail = null;
            }

            String email = it;
            // Same rule as for the name: a null or empty email leaves the row hidden.
            prefEmail.setSummary(email == null ? "" : email);
            prefEmail = this.prefEmail;
            if (prefEmail == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefEmail");
                prefEmail = null;
            }

            Preference summaryPreference = this.prefEmail;
            if (summaryPreference == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefEmail");
                summaryPreference = null;
            }

            CharSequence summary = summaryPreference.getSummary();
            Intrinsics.checkNotNullExpressionValue(summary, "prefEmail.summary");
            prefEmail.setVisible(summary.length() > 0);
        });

        model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            model = null;
        }

        // Membership status follows the same sequence of setting the summary and then toggling
        // visibility from it.
        model.getMembershipStatus().observe(this.getViewLifecycleOwner(), (it)-> {
            Preference prefMembershipStatus = this.prefMembershipStatus;
            if (prefMembershipStatus == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefMembershipStatus");
                prefMembershipStatus = null;
            }

            String s = it;
            prefMembershipStatus.setSummary(s == null ? "" : s);
            prefMembershipStatus = this.prefMembershipStatus;
            if (prefMembershipStatus == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefMembershipStatus");
                prefMembershipStatus = null;
            }

            Preference summaryPreference = this.prefMembershipStatus;
            if (summaryPreference == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefMembershipStatus");
                summaryPreference = null;
            }

            CharSequence summary = summaryPreference.getSummary();
            Intrinsics.checkNotNullExpressionValue(summary, "prefMembershipStatus.summary");
            prefMembershipStatus.setVisible(summary.length() > 0);
        });

        model = this.viewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            model = null;
        }

        model.getSubscriptionSource().observe(this.getViewLifecycleOwner(), (it)-> {
            Preference subscriptionPreference = this.prefManageSubscription;
            if (subscriptionPreference == null) {
                Intrinsics.throwUninitializedPropertyAccessException("prefManageSubscription");
                subscriptionPreference = null;
            }

            // The subscription source is cast and set directly; a null value leaves the entry
            // without a summary but still visible.
            subscriptionPreference.setSummary((CharSequence)it);
        });
    }

    static {
        // Companion is created once, when the class is initialised, before any create call.
        Companion = new Companion(null);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns a new fragment with its own empty argument bundle on each call.
         */
        public final AccountInfoFragment create() {
            AccountInfoFragment fragment = new AccountInfoFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
