/*
 * Inflates or binds the layout_sign_in_form layout, whose LinearLayout root holds two buttons,
 * email and password inputs with their AppTextInputLayout wrappers, and title, subtitle and error
 * texts. inflate loads the layout, adds it to parent only when asked, and passes it to bind. bind
 * looks up each of the nine children in a fixed order, throws NullPointerException naming the
 * first missing id, and casts the root last. The binding holds view references only and does not
 * read or validate any input.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peltador.tv.R;
import com.peltador.tv.ui.widget.AppTextInputLayout;
import com.google.android.material.textfield.TextInputEditText;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.layout_sign_in_form}.
 */
public final class SignInFormBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;
    @NonNull
    public final Button primaryButton;
    @NonNull
    public final Button secondaryButton;
    /**
     * The edit field and its emailLayout wrapper are found by separate ids; bind does not check
     * that one contains the other.
     */
    @NonNull
    public final TextInputEditText emailInput;
    @NonNull
    public final TextInputEditText passwordInput;
    /**
     * Typed as AppTextInputLayout, so a view with this id of any other class fails the cast in
     * bind.
     */
    @NonNull
    public final AppTextInputLayout emailLayout;
    @NonNull
    public final AppTextInputLayout passwordLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    /**
     * Required like every other child, so the layout must contain it whatever its visibility.
     */
    @NonNull
    public final TextView errorText;

    private SignInFormBinding(
            @NonNull LinearLayout root,
            @NonNull Button primaryButton,
            @NonNull Button secondaryButton,
            @NonNull TextInputEditText emailInput,
            @NonNull TextInputEditText passwordInput,
            @NonNull AppTextInputLayout emailLayout,
            @NonNull AppTextInputLayout passwordLayout,
            @NonNull TextView titleText,
            @NonNull TextView subtitleText,
            @NonNull TextView errorText) {
        this.root = root;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.emailLayout = emailLayout;
        this.passwordLayout = passwordLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.errorText = errorText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it; the
     * inflater never attaches by itself, and parent only lends its layout parameters.
     */
    @NonNull
    public static SignInFormBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.layout_sign_in_form, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Each lookup casts the result of findChildViewById, so a view with the right id but the wrong
     * class throws ClassCastException before its null check is reached.
     */
    @NonNull
    public static SignInFormBinding bind(@NonNull View rootView) {
        Button primaryButton = (Button) ViewBindings.findChildViewById(rootView, R.id.primaryButton);
        if (primaryButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.primaryButton));
        }

        Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, R.id.secondaryButton);
        if (secondaryButton == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.secondaryButton));
        }

        // The inputs are looked up before their layouts, so if both emailInput and emailLayout are
        // missing the error names emailInput.
        TextInputEditText emailInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.emailInput);
        if (emailInput == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.emailInput));
        }

        TextInputEditText passwordInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, R.id.passwordInput);
        if (passwordInput == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.passwordInput));
        }

        AppTextInputLayout emailLayout = (AppTextInputLayout) ViewBindings.findChildViewById(rootView, R.id.emailLayout);
        if (emailLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.emailLayout));
        }

        AppTextInputLayout passwordLayout = (AppTextInputLayout) ViewBindings.findChildViewById(rootView, R.id.passwordLayout);
        if (passwordLayout == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.passwordLayout));
        }

        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.titleText);
        if (titleText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.titleText));
        }

        TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitleText);
        if (subtitleText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.subtitleText));
        }

        TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, R.id.errorText);
        if (errorText == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.errorText));
        }

        // Cast last, so a root that is not a LinearLayout is reported only when all nine children
        // exist.
        LinearLayout root = (LinearLayout) rootView;

        // Arguments follow the constructor order, which matches the lookup order except that root
        // comes first.
        return new SignInFormBinding(
                root,
                primaryButton,
                secondaryButton,
                emailInput,
                passwordInput,
                emailLayout,
                passwordLayout,
                titleText,
                subtitleText,
                errorText
        );
    }
}
