/*
 * Hosts the settings screens in R.id.fragment_container on top of a recycler layout. It starts
 * with SettingsFragment and pushes the account info, change password, change email and opt-out
 * screens onto the back stack. A DownloadsViewModel, held as settingsViewModel, emits events that
 * this activity turns into a sign-out confirmation dialog, a success toast, fragment navigation
 * and action-bar titles. ChangePasswordViewModel and ChangeEmailViewModel report results as pairs
 * of a success flag and a message. onCreate builds the binding, the first fragment and all three
 * view models before observeViewModels, since every observer registration reads those fields.
 */
package com.peltador.tv.ui.settings;

import api.ApiFacade;
import app.account.UserManager;
import app.analytics.Analytics;
import app.binding.RecyclerContainerBinding;
import app.core.AnalyticsManager;
import app.core2.AppResourceProvider;
import app.core2.DialogFactory;
import app.download.DownloadRepository;
import app.events.SettingsScreenEvent;
import app.factory.BaseActivity;
import app.util.ActionMenu;
import scheduling.AppSchedulers;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.peltador.tv.R;

import java.util.Collection;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Implements DialogFactory.DialogListener so the sign-out dialog shown from observeViewModels can
 * report its result back to this activity.
 */
public final class SettingsActivity extends BaseActivity implements DialogFactory.DialogListener {

    public static final SettingsActivity.Companion Companion = new SettingsActivity.Companion(null);
    /**
     * All four fields are set in onCreate; reading any of them earlier throws
     * UninitializedPropertyAccessException.
     */
    private RecyclerContainerBinding binding;
    private DownloadsViewModel settingsViewModel;
    private ChangePasswordViewModel changePasswordViewModel;
    private ChangeEmailViewModel changeEmailViewModel;

    /**
     * Supplies the RecyclerView of the inflated container layout; valid only after onCreate has
     * set binding.
     */
    @Override
    protected RecyclerView getRecyclerView() {
        RecyclerContainerBinding containerBinding = this.binding;
        if (containerBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            containerBinding = null;
        }

        return containerBinding.recyclerView;
    }

    // Called when the sign-out dialog is confirmed.
    @Override
    public void onDialogResult(String dialogTag) {
        // dialogTag is not inspected, so any result delivered here starts logout through the
        // shared DownloadsViewModel.
        DownloadsViewModel model = this.settingsViewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            model = null;
        }

        model.logout();
    }

    @Override
    public void onBackPressed() {
        // Back first unwinds screens pushed with addToBackStack. With account info open the count
        // is 1, so that screen is popped and the previous one returns; at 0 the superclass
        // handling runs.
        if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
            this.getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
        }

    }

    private final void observeViewModels() {
        DownloadsViewModel model = this.settingsViewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            model = null;
        }

        // A logout request does not log out directly; it shows a confirmation dialog tagged
        // FRAG_TAG_SIGN_OUT, and logout happens only in onDialogResult.
        model.getLogoutRequestEvent().observe(this, (o) -> {
            String title = this.getString(R.string.dlg_confirm_logout_title);
            String message = this.getString(R.string.button_logger_log_out);
            String negativeText = this.getString(R.string.button_caption_cancel);
            String dialogTag = "FRAG_TAG_SIGN_OUT";
            // The log-out label is the dialog's confirm (positive) button.
            DialogFactory
                    .newInstance(title, null, message, negativeText)
                    .show(this.getSupportFragmentManager(), dialogTag);

        });
        model = this.settingsViewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            model = null;
        }

        // Shown after the view model reports that sign-out finished; nothing here closes the
        // activity.
        model.getLoggedOutEvent().observe(this, (o) -> {
            String msg = this.getString(R.string.msg_sign_out_success);
            Intrinsics.checkNotNullExpressionValue(msg, "getString(R.string.msg_sign_out_success)");
            ActionMenu.showToast(this, msg);

        });
        model = this.settingsViewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            model = null;
        }

        model.getAccountInfoEvent().observe(this, (o) -> {
            // The tag check stops a repeated event from stacking a second account-info screen
            // while one is already present; replace plus addToBackStack lets Back restore the
            // previous screen.
            if (this.getSupportFragmentManager().findFragmentByTag("FRAG_TAG_ACCOUNT_INFO") == null) {
                this.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container,
                                AccountInfoFragment.Companion.create(),
                                "FRAG_TAG_ACCOUNT_INFO")
                        .addToBackStack(null)
                        .commit();
            }

        });
        model = this.settingsViewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            model = null;
        }

        model.getChangePasswordEvent().observe(this, (o) -> {
            // Same single-instance guard as account info, keyed by FRAG_TAG_CHANGE_PASSWORD.
            if (this.getSupportFragmentManager().findFragmentByTag("FRAG_TAG_CHANGE_PASSWORD") == null) {
                this.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container,
                                ChangePasswordFragment.COMPANION.newInstance(),
                                "FRAG_TAG_CHANGE_PASSWORD")
                        .addToBackStack(null)
                        .commit();
            }

        });

        model = this.settingsViewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            model = null;
        }

        model.getChangeEmailEvent().observe(this, (o) -> {
            // Same guard for the change-email screen.
            if (this.getSupportFragmentManager().findFragmentByTag("FRAG_TAG_CHANGE_EMAIL") == null) {
                this.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container,
                                ChangeEmailFragment.Companion.create(),
                                "FRAG_TAG_CHANGE_EMAIL")
                        .addToBackStack(null)
                        .commit();
            }

        });

        model = this.settingsViewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            model = null;
        }

        model.getOptOutEvent().observe(this, (o)-> {
            // Same guard for the opt-out screen.
            if (this.getSupportFragmentManager().findFragmentByTag("FRAG_TAG_OPT_OUT") == null) {
                this.getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragment_container,
                                OptOutFragment.Companion.create(),
                                "FRAG_TAG_OPT_OUT")
                        .addToBackStack(null)
                        .commit();
            }

        });

        model = this.settingsViewModel;
        if (model == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingsViewModel");
            model = null;
        }

        // Title events carry a string resource id; null values are ignored, and nothing changes
        // when there is no support action bar.
        model.getTitleIdEvent().observe(this, (it)-> {
            if (it != null) {
                int titleId = (Integer) it;
                ActionBar actionBar = this.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(this.getString(titleId));
                }
            }

        });
        ChangePasswordViewModel passwordViewModel = this.changePasswordViewModel;
        if (passwordViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("changePasswordViewModel");
            passwordViewModel = null;
        }

        // The pair holds success first and the message second. The message is toasted in both
        // cases, and only on success does onBackPressed run, which pops the change-password screen
        // when it is on the back stack.
        passwordViewModel.getSaveResult().observe(this, (it)-> {
            if (it != null) {
                Pair result = (Pair)it;
                String message = (String)result.getSecond();
                ActionMenu.showToast(this, message);
                boolean isSuccess = (Boolean)result.getFirst();
                if (isSuccess) {
                    this.onBackPressed();
                }
            }

        });
        ChangeEmailViewModel emailViewModel = this.changeEmailViewModel;
        if (emailViewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("changeEmailViewModel");
            emailViewModel = null;
        }

        // Same handling as the password result: a pair of false and a message only shows the toast
        // and keeps the change-email screen open.
        emailViewModel.getChangeEmailResult().observe(this, (it)-> {
            if (it != null) {
                Pair result = (Pair)it;
                String message = (String)result.getSecond();
                ActionMenu.showToast(this, message);
                boolean isSuccess = (Boolean)result.getFirst();
                if (isSuccess) {
                    this.onBackPressed();
                }
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a settings-screen event, sent only to the AppsFlyer provider, on every onCreate,
        // including recreation after a configuration change.
        Analytics.AnalyticsTracker.DefaultImpls.trackEvent$default(AnalyticsManager.INSTANCE,
                new SettingsScreenEvent(),
                (Collection)CollectionsKt.listOf(Analytics.Provider.ProviderType.APPSFLYER), null, 4,
                null);

        // The layout is inflated without a parent and becomes the content view, so binding is
        // assigned before anything can call getRecyclerView.
        RecyclerContainerBinding inflated = RecyclerContainerBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }

        this.setContentView(inflated.getRoot());
        // Only adds SettingsFragment when the container is empty, so after recreation the restored
        // fragment and back stack are kept instead of being replaced.
        if (this.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            this.getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, SettingsFragment.Companion.newInstance())
                    .commit();
        }

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // Shows the Up affordance when the activity has a support action bar.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        UserManager userManager = UserManager.INSTANCE;
        DownloadRepository downloadRepository = DownloadRepository.INSTANCE;
        // All three view models are scoped to this activity through ViewModelProviders, so they
        // are kept across configuration changes together with the activity's ViewModelStore.
        ViewModel viewModel = ViewModelProviders.of(this,
        new DownloadsViewModel.DownloadsViewModelFactory(userManager, downloadRepository)).get(DownloadsViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "of(this,\n               …ngsViewModel::class.java)");
        this.settingsViewModel = (DownloadsViewModel)viewModel;
        ApiFacade api = ApiFacade.INSTANCE;
        viewModel = ViewModelProviders.of(this,
        new ChangePasswordViewModel.ChangePasswordViewModelFactory(userManager,
                api, AppSchedulers.Companion.getOrCreateInstance(),
                AppResourceProvider.getInstance(), 6)).get(ChangePasswordViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "of(this,\n               …ordViewModel::class.java)");
        this.changePasswordViewModel = (ChangePasswordViewModel)viewModel;
        viewModel = ViewModelProviders.of(this, new ChangeEmailViewModel.Factory(userManager,
        api, AppSchedulers.Companion.getOrCreateInstance(), AppResourceProvider.getInstance(), 6)).get(ChangeEmailViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "of(this,\n               …ailViewModel::class.java)");
        this.changeEmailViewModel = (ChangeEmailViewModel)viewModel;
        // Called last because it reads all three view-model fields.
        this.observeViewModels();
    }

    /**
     * Empty override, so this screen takes no action on network-status changes.
     */
    @Override
    protected void observeNetworkStatus() {}

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
