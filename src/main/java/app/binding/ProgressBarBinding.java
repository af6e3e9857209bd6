/*
 * Binds a view that is itself a ProgressBar, with no children to look up; VideoPlayerBinding uses
 * it for its loading indicator.
 */
package app.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for a layout whose root is a single {@link ProgressBar}.
 */
public final class ProgressBarBinding implements ViewBinding {

    @NonNull
    private final ProgressBar root;
    @NonNull
    public final ProgressBar progressBar;

    private ProgressBarBinding(
            @NonNull ProgressBar root,
            @NonNull ProgressBar progressBar) {
        this.root = root;
        this.progressBar = progressBar;
    }

    @NonNull
    public ProgressBar getRoot() {
        return root;
    }

    /**
     * Throws NullPointerException with the message rootView when given null, and
     * ClassCastException when the view is not a ProgressBar; the same instance fills both root and
     * progressBar.
     */
    @NonNull
    public static ProgressBarBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        ProgressBar progressBar = (ProgressBar) rootView;

        return new ProgressBarBinding(
                progressBar,
                progressBar
        );
    }
}
