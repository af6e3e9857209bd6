/*
 * Shows the change-email form and forwards each edit and the submit click to an activity-scoped
 * view model, whose LiveData drive the button, the two field errors and a loading dialog. The view
 * model is first fetched in onActivityCreated, after onViewCreated has attached the text watchers;
 * the watchers only run when text changes. Every keystroke first validates the field that changed,
 * then recomputes whether submit is enabled from the current text of both fields. The binding
 * exists only between onCreateView and onDestroyView.
 */
package com.peltador.tv.ui.settings;

import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.peltador.tv.R;

import api.ApiFacade;
import app.account.UserManager;
import app.binding.SignUpFormBinding;
import app.core2.AppResourceProvider;
import app.core2.LoadingDialogFragment;
import app.core2.SimpleTextWatcher;
import scheduling.AppSchedulers;

/**
 * Change-email screen on the sign-up form layout, like ChangePasswordFragment: emailInput holds
 * the new email and passwordInput its confirmation. The result message is shown by the activity,
 * which observes the same activity-scoped ChangeEmailViewModel.
 */
public final class ChangeEmailFragment extends Fragment {

    public static final Companion Companion = new Companion();

    private SignUpFormBinding binding;
    private ChangeEmailViewModel viewModel;

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping to requireActivity() lets the activity and this fragment get the same instance,
        // which outlives the fragment's view; the Factory is only used when no instance exists
        // yet.
        viewModel = ViewModelProviders.of(requireActivity(), new ChangeEmailViewModel.Factory(
                UserManager.INSTANCE,
                ApiFacade.INSTANCE,
                AppSchedulers.getInstance(),
                AppResourceProvider.getInstance(),
                6)
        ).get(ChangeEmailViewModel.class);
        // A null value counts as disabled, so the button stays off until the view model posts
        // true.
        viewModel.getSubmitEnabled().observe(getViewLifecycleOwner(),
                enabled -> binding.submitButton.setEnabled(enabled != null && enabled));
        viewModel.getEmailError().observe(getViewLifecycleOwner(), error -> binding.emailLayout.setError(error));
        // The confirmation error goes to passwordLayout because that layout wraps the confirmation
        // field on this reused form.
        viewModel.getConfirmEmailError().observe(getViewLifecycleOwner(), error -> binding.passwordLayout.setError(error));
        viewModel.getLoading().observe(getViewLifecycleOwner(), loading -> setLoading(loading != null && loading));
        // Sets the button state from the text already in the fields before any typing, including
        // text restored after a recreation.
        validateInputs();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = SignUpFormBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The observers above are tied to the view lifecycle owner, so they are removed with the
        // view and never see this null binding.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.emailInput.addTextChangedListener(new Watcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // The error must be updated before updateSubmitEnabled reads it.
                viewModel.validateEmail(String.valueOf(binding.emailInput.getText()));
                validateInputs();
            }
        });
        binding.passwordInput.addTextChangedListener(new Watcher() {
            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
                // Same order as the email watcher: the confirmation error is set before enablement
                // is recomputed.
                viewModel.validateConfirmEmail(String.valueOf(binding.passwordInput.getText()));
                validateInputs();
            }
        });
        // Only the new email is submitted; the confirmation field counts only through the
        // validation calls.
        binding.submitButton.setOnClickListener(v -> viewModel.changeEmail(String.valueOf(binding.emailInput.getText())));
    }

    /**
     * Both fields are read on each call, so enablement always reflects the pair, not just the
     * field that changed.
     */
    private void validateInputs() {
        viewModel.updateSubmitEnabled(String.valueOf(binding.emailInput.getText()),
                String.valueOf(binding.passwordInput.getText()));
    }

    private void setLoading(final boolean loading) {
        // Looking the dialog up by tag makes repeated calls harmless: a second true does not stack
        // another dialog, false with no dialog does nothing, and a dialog the fragment manager
        // restored is still found.
        final Fragment loadingFragment = getChildFragmentManager().findFragmentByTag("FRAG_TAG_LOADING");
        if (loading) {
            if (loadingFragment == null) {
                LoadingDialogFragment.newInstance(null, getString(R.string.auth_changing_email), false)
                        .show(getChildFragmentManager(), "FRAG_TAG_LOADING");
            }
        } else if (loadingFragment instanceof LoadingDialogFragment) {
            ((LoadingDialogFragment) loadingFragment).dismiss();
        }
    }

    /**
     * Forwards the two unused callbacks to SimpleTextWatcher's shared defaults, so each subclass
     * only writes onTextChanged.
     */
    private abstract static class Watcher implements SimpleTextWatcher {
        @Override
        public void afterTextChanged(final Editable editable) {
            SimpleTextWatcher.TextWatcherDefaults.afterTextChanged(this, editable);
        }

        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            SimpleTextWatcher.TextWatcherDefaults.beforeTextChanged(this, s, start, count, after);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * An empty Bundle is attached, so getArguments() is not null for fragments built here.
         */
        public ChangeEmailFragment create() {
            final ChangeEmailFragment fragment = new ChangeEmailFragment();
            fragment.setArguments(new Bundle());
            return fragment;
        }
    }
}
