package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

// Spinner stands in for com.peltador.tv.ui.widget.AcornSpinner, which does not exist yet.
import android.widget.Spinner;

/**
 * View binding for a layout whose root is a single {@link AcornSpinner}.
 */
public final class SpinnerBinding implements ViewBinding {

    @NonNull
    private final Spinner root;
    @NonNull
    public final Spinner spinner;

    private SpinnerBinding(
            @NonNull Spinner root,
            @NonNull Spinner spinner) {
        this.root = root;
        this.spinner = spinner;
    }

    @NonNull
    public Spinner getRoot() {
        return root;
    }

    @NonNull
    public static SpinnerBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        Spinner spinner = (Spinner) rootView;

        // The single spinner serves as both root and spinner.
        return new SpinnerBinding(
                spinner,
                spinner
        );
    }
}
