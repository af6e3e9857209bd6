/*
 * Hosts the video player. Callers build the launching Intent with Companion.createIntent, which
 * stores PlayVideoParams under ARG_PLAY_VIDEO_PARAMS, and onCreate reads them back to create the
 * player fragment in its container. It also sets the toolbar as the support action bar with an up
 * arrow and forwards picture-in-picture callbacks to the player library's PictureInPictureManager.
 * On every stop it clears the recently-watched cache and fetches stream positions. A video id set
 * through setVideoId is passed to onVideoPlayerClosed when the activity is destroyed.
 */
package com.peltador.tv.ui.videoplayer;

import app.playback.PlayVideoParams;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import app.binding.ToolbarFrameBinding;
import app.cache.RecentlyWatchedCache;
import app.cache.StreamPositionCache;
import app.factory.BaseActivity;

import com.brightcove.player.pictureinpicture.PictureInPictureManager;

import logging.Logger2;

public final class VideoPlayerActivity extends app.factory.BaseActivity {
    private ToolbarFrameBinding binding;
    public static final com.peltador.tv.ui.videoplayer.VideoPlayerActivity.Companion Companion = new Companion();
    private static final java.lang.String ARG_PLAY_VIDEO_PARAMS = "ARG_PLAY_VIDEO_PARAMS";
    /**
     * Stays null unless setVideoId is called; only a non-null id triggers onVideoPlayerClosed in
     * onDestroy.
     */
    private java.lang.String videoId;
    
    public final void setVideoId(java.lang.String videoId) {
        this.videoId = videoId;
    }
    
    @java.lang.Override()
    protected void onContentLoaded() {
    }
    
    @java.lang.Override()
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ToolbarFrameBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        onContentViewSet();
        setSupportActionBar(binding.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // If the intent carries no params, for example when the activity was not started through
        // createIntent, no fragment is added and the container stays empty.
        PlayVideoParams playVideoParams = (PlayVideoParams) getIntent().getParcelableExtra(ARG_PLAY_VIDEO_PARAMS);
        // Add the player fragment only once; it is restored on recreation.
        if (getSupportFragmentManager().findFragmentById(2131362768) == null && playVideoParams != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(2131362768, VideoPlayerFragment.VideoPlayerFragmentFactory.create(playVideoParams)).commit();
        }
    }
    
    @java.lang.Override()
    protected void onDestroy() {
        super.onDestroy();
        String videoId = this.videoId;
        if (videoId != null) {
            onVideoPlayerClosed(videoId);
        }
    }
    
    @java.lang.Override()
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, android.content.res.Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        PictureInPictureManager.getInstance().onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    }
    
    @java.lang.Override()
    protected void onStop() {
        super.onStop();
        // This runs on every stop, not only when the activity finishes, so both cache calls repeat
        // each time the player leaves the foreground.
        RecentlyWatchedCache.INSTANCE.clearRecentlyWatched();
        StreamPositionCache.INSTANCE.fetchStreamPositions();
    }
    
    @java.lang.Override()
    public void onNoContentView() {
    }
    
    @java.lang.Override()
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // A failure to enter picture-in-picture is logged and caught, so onUserLeaveHint still
        // returns normally.
        try {
            PictureInPictureManager.getInstance().onUserLeaveHint();
        } catch (Exception e) {
            Logger2.error(e, "Error entering picture-in-picture mode");
        }
    }
    
    public VideoPlayerActivity() {
        super();
    }
    
    public static final class Companion {
        
        public final android.content.Intent createIntent(android.content.Context context,
                app.playback.PlayVideoParams playVideoParams) {
            Intent intent = new Intent(context, VideoPlayerActivity.class)
                    .putExtra(ARG_PLAY_VIDEO_PARAMS, playVideoParams);
            return intent;
        }
        
        private Companion() {
            super();
        }
    }
}
