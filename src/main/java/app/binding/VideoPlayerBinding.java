/*
 * Inflates or binds activity_video_player, whose root is a BrightcoveExoPlayerVideoView holding a
 * loading indicator and an UpNextView. bind finds the loading indicator and binds it through
 * ProgressBarBinding, then finds the up-next view, and casts the root last; the root instance
 * fills both root and playerView.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peltador.tv.R;
import com.peltador.tv.ui.videoplayer.UpNextView;
import com.brightcove.player.view.BrightcoveExoPlayerVideoView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for {@code R.layout.activity_video_player}.
 */
public final class VideoPlayerBinding implements ViewBinding {

    @NonNull
    private final BrightcoveExoPlayerVideoView root;
    /**
     * Nested binding; the ProgressBar itself is reached as loadingIndicator.progressBar or
     * loadingIndicator.getRoot().
     */
    @NonNull
    public final ProgressBarBinding loadingIndicator;
    @NonNull
    public final UpNextView upNext;
    @NonNull
    public final BrightcoveExoPlayerVideoView playerView;

    private VideoPlayerBinding(
            @NonNull BrightcoveExoPlayerVideoView root,
            @NonNull ProgressBarBinding loadingIndicator,
            @NonNull UpNextView upNext,
            @NonNull BrightcoveExoPlayerVideoView playerView) {
        this.root = root;
        this.loadingIndicator = loadingIndicator;
        this.upNext = upNext;
        this.playerView = playerView;
    }

    @NonNull
    public BrightcoveExoPlayerVideoView getRoot() {
        return root;
    }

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
        // Looked up as a plain View and checked here so a missing indicator is named by its id;
        // ProgressBarBinding.bind then throws ClassCastException if the view is not a ProgressBar.
        View loadingIndicatorView = ViewBindings.findChildViewById(rootView, R.id.loadingIndicator);
        if (loadingIndicatorView == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.loadingIndicator));
        }
        ProgressBarBinding loadingIndicator = ProgressBarBinding.bind(loadingIndicatorView);

        UpNextView upNext = (UpNextView) ViewBindings.findChildViewById(rootView, R.id.upNext);
        if (upNext == null) {
            throw new NullPointerException(
                    "Missing required view with ID: " + rootView.getResources().getResourceName(R.id.upNext));
        }

        // A root of another class fails here, after both children were found.
        BrightcoveExoPlayerVideoView root = (BrightcoveExoPlayerVideoView) rootView;

        return new VideoPlayerBinding(
                root,
                loadingIndicator,
                upNext,
                root
        );
    }
}
