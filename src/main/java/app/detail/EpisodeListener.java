/*
 * Receives episode row events: row taps, download taps and reported download completion.
 */
package app.detail;

public interface EpisodeListener {
    void onDownloadClick(EpisodeItem episodeItem);

    void onDownloadComplete(EpisodeItem episodeItem);

    void onEpisodeClick(EpisodeItem episodeItem);
}
