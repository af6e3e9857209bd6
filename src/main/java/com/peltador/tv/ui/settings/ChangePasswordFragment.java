/*
 * Shows a two-field form for choosing a new password and wires it to ChangePasswordViewModel. The
 * view model is fetched from the host activity in onActivityCreated, after the view exists, and
 * its LiveData drives the submit button, the two field errors and a loading dialog. Each keystroke
 * in either field first updates that field's error and then recomputes whether submit is enabled.
 * A submit click sends the first field's text to save. The binding is only valid between
 * onCreateView and onDestroyView.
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

import java.util.Objects;

import app.account.UserManager;
import app.factory.ErrorScreenFragment;
import app.binding.SignUpFormBinding;
import app.core2.AppResourceProvider;
import app.core2.LoadingDialogFragment;
import app.core2.SimpleTextWatcher;
import api.ApiFacade;
import scheduling.AppSchedulers;

public final class ChangePasswordFragment extends ErrorScreenFragment {

    /**
     * Holds newInstance; Companion has no state, so one shared instance is enough.
     */
    public static final Companion COMPANION = new Companion();

    private SignUpFormBinding binding;
    private ChangePasswordViewModel viewModel;

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView has cleared
     * the binding.
     */
    private SignUpFormBinding requireBinding() {
        return Objects.requireNonNull(binding);
    }

    private void setLoading(final boolean loading) {
        if (loading) {
            // Looking up the tag first keeps repeated true values from stacking several dialogs.
            if (getChildFragmentManager().findFragmentByTag("FRAG_TAG_LOADING") == null) {
                // The first and third arguments are their defaults (no title, not cancelable)
                LoadingDialogFragment.Companion
                        .newInstance(null, getString(R.string.auth_changing_password), false)
                        .show(getChildFragmentManager(), "FRAG_TAG_LOADING");
            }
        } else {
            final Fragment loadingFragment = getChildFragmentManager().findFragmentByTag("FRAG_TAG_LOADING");
            // The type check also covers the case where no dialog was shown and findFragmentByTag
            // returns null.
            if (loadingFragment instanceof LoadingDialogFragment) {
                ((LoadingDialogFragment) loadingFragment).dismiss();
            }
        }
    }

    private void observeViewModel() {
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed and
        // the binding becomes null.
        viewModel.getSubmitEnabled().observe(getViewLifecycleOwner(), this::enabledObserver);
        viewModel.getPasswordError().observe(getViewLifecycleOwner(), this::passwordErrorObserver);
        viewModel.getConfirmPasswordError().observe(getViewLifecycleOwner(), this::confirmPasswordErrorObserver);
        viewModel.getLoading().observe(getViewLifecycleOwner(), this::loadingObserver);
    }

    private void enabledObserver(@Nullable final Boolean enabled) {
        // A null value, seen before any update, counts as disabled.
        requireBinding().submitButton.setEnabled(enabled != null && enabled);
    }

    private void passwordErrorObserver(@Nullable final String error) {
        requireBinding().passwordLayout.setError(error);
    }

    private void confirmPasswordErrorObserver(@Nullable final String error) {
        // In this form the binding's email field serves as the password confirmation field, so its
        // layout shows the confirmation error.
        requireBinding().emailLayout.setError(error);
    }

    private void loadingObserver(@Nullable final Boolean loading) {
        setLoading(loading != null && loading);
    }

    private void validateInputs() {
        // Text is read through String.valueOf, so a null Editable becomes the string "null"
        // instead of throwing.
        viewModel.updateSubmitEnabled(
                String.valueOf(requireBinding().passwordInput.getText()),
                String.valueOf(requireBinding().emailInput.getText())
        );
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so fragments in the same activity share one view model and it
        // outlives this fragment's view. The factory's last argument is passed unchanged to the
        // BaseViewModel constructor.
        viewModel = ViewModelProviders.of(requireActivity(), new ChangePasswordViewModel.ChangePasswordViewModelFactory(
                UserManager.INSTANCE,
                ApiFacade.INSTANCE,
                AppSchedulers.getInstance(),
                AppResourceProvider.getInstance(),
                6)
        ).get(ChangePasswordViewModel.class);
        observeViewModel();
        // Computes the initial submit state once the observers are attached, so the button
        // reflects any text already in the fields.
        validateInputs();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        binding = SignUpFormBinding.inflate(inflater, container, false);
        return requireBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding releases the view hierarchy while the fragment instance itself may
        // be kept.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        requireBinding().passwordInput.addTextChangedListener(
                new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(final Editable editable) {
                        // Delegates to the interface's default behaviour; only onTextChanged does
                        // any work.
                        SimpleTextWatcher.TextWatcherDefaults.afterTextChanged(this, editable);
                    }

                    @Override
                    public void beforeTextChanged(
                            final CharSequence charSequence,
                            final int i,
                            final int i2,
                            final int i3) {
                        SimpleTextWatcher.TextWatcherDefaults.beforeTextChanged(this, charSequence, i, i2, i3);
                    }

                    @Override
                    public void onTextChanged(
                            final CharSequence charSequence,
                            final int i,
                            final int i2,
                            final int i3) {
                        // The error must be updated before validateInputs, because
                        // updateSubmitEnabled reads the stored error values to decide.
                        viewModel.updatePasswordError(
                                String.valueOf(requireBinding().passwordInput.getText())
                        );
                        validateInputs();
                    }
                }
        );

        requireBinding().emailInput.addTextChangedListener(
                new SimpleTextWatcher() {
                    @Override
                    public void afterTextChanged(final Editable editable) {
                        SimpleTextWatcher.TextWatcherDefaults.afterTextChanged(this, editable);
                    }

                    @Override
                    public void beforeTextChanged(
                            final CharSequence charSequence,
                            final int i,
                            final int i2,
                            final int i3) {
                        SimpleTextWatcher.TextWatcherDefaults.beforeTextChanged(this, charSequence, i, i2, i3);
                    }

                    @Override
                    public void onTextChanged(
                            final CharSequence charSequence,
                            final int i,
                            final int i2,
                            final int i3) {
                        // Same order as the password field: refresh this field's error first, then
                        // recompute submit.
                        viewModel.updateConfirmPasswordError(
                                String.valueOf(requireBinding().emailInput.getText())
                        );
                        validateInputs();
                    }
                }
        );
        requireBinding().submitButton.setOnClickListener(this::submit);
    }

    private void submit(final View v) {
        // Only the first field is sent. Submit is enabled only when the last check found both
        // fields equal.
        viewModel.save(String.valueOf(requireBinding().passwordInput.getText()));
    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * Returns a fragment with an empty argument Bundle.
         */
        public ChangePasswordFragment newInstance() {
            final ChangePasswordFragment f = new ChangePasswordFragment();
            final Bundle args = new Bundle();
            f.setArguments(args);
            return f;
        }
    }
}
