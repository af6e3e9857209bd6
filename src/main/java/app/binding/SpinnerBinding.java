package app.binding;

import android.view.View;

import androidx.annotation.NonNull;

import com.peltador.tv.ui.widget.AcornSpinner;

/**
 * View binding for a layout whose root is a single {@link AcornSpinner}.
 */
public final class SpinnerBinding {

    @NonNull
    private final AcornSpinner root;
    @NonNull
    public final AcornSpinner spinner;

    private SpinnerBinding(
            @NonNull AcornSpinner root,
            @NonNull AcornSpinner spinner) {
        this.root = root;
        this.spinner = spinner;
    }

    @NonNull
    public AcornSpinner getRoot() {
        return root;
    }

    @NonNull
    public static SpinnerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        AcornSpinner spinner = (AcornSpinner) rootView;

        // The single spinner serves as both root and spinner.
        return new SpinnerBinding(
                spinner,
                spinner
        );
    }
}
