package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peltador.tv.R;
// ConstraintLayout stands in for com.peltador.tv.ui.videoplayer.UpNextView until ui/videoplayer is built,
// FrameLayout for the video SDK's BrightcoveExoPlayerVideoView until its stand-in is built.
import android.widget.FrameLayout;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.activity_video_player}.
 */
public final class VideoPlayerBinding implements ViewBinding {

    /**
     * Always the same object as playerView, because the player view is itself the layout root.
     */
    @NonNull
    private final FrameLayout root;
    /**
     * Wraps an included layout rather than a single view. Its own bind requires that view to be a
     * ProgressBar.
     */
    @NonNull
    public final ProgressBarBinding loadingIndicator;
    @NonNull
    public final ConstraintLayout upNext;
    @NonNull
    public final FrameLayout playerView;

    private VideoPlayerBinding(
            @NonNull FrameLayout root,
            @NonNull ProgressBarBinding loadingIndicator,
            @NonNull ConstraintLayout upNext,
            @NonNull FrameLayout playerView) {
        this.root = root;
        this.loadingIndicator = loadingIndicator;
        this.upNext = upNext;
        this.playerView = playerView;
    }

    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Same contract as the other inflate methods. Parent must be non-null when attachToParent is
     * true, and the returned root is the inflated view.
     */
    @NonNull
    public static VideoPlayerBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.activity_video_player, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static VideoPlayerBinding bind(@NonNull View rootView) {
        View loadingIndicatorView = ViewBindings.findChildViewById(rootView, R.id.loadingIndicator);
        if (loadingIndicatorView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loadingIndicator));
        }
        // Throws ClassCastException here if the included view exists but is not a ProgressBar.
        ProgressBarBinding loadingIndicator = ProgressBarBinding.bind(loadingIndicatorView);

        ConstraintLayout upNext = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.upNext);
        if (upNext == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.upNext));
        }

        FrameLayout root = (FrameLayout) rootView;

        // root is passed twice, as the root and as playerView, so both fields always refer to one
        // view.
        return new VideoPlayerBinding(
                root,
                loadingIndicator,
                upNext,
                root
        );
    }
}
