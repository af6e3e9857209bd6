// Stand-in for the video platform SDK (com.brightcove.player), which can't be had here: only what the project calls.
package com.brightcove.player.appcompat;

import androidx.fragment.app.Fragment;

import com.brightcove.player.view.BaseVideoView;

/**
 * A fragment that holds a player view: the subclass sets {@link #baseVideoView} in onCreateView
 * (before calling super) and clears it when its view goes.
 */
public class BrightcovePlayerFragment extends Fragment {
    public BaseVideoView baseVideoView;
}
