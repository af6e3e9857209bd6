// Stand-in for the playback-quality analytics SDK's player adapter (player.PlayerEventsAdapter), which can't be
// had here: only what the project calls. It keeps the player view it wraps.
package player;

import com.brightcove.player.view.BaseVideoView;

public class PlayerEventsAdapter {
    private final BaseVideoView player;

    public PlayerEventsAdapter(BaseVideoView player) {
        this.player = player;
    }

    public BaseVideoView getPlayer() {
        return player;
    }
}
