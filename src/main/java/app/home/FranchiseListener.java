package app.home;

/**
 * Used to listen for clicks on franchise or episode cards
 */
public interface FranchiseListener {
    /**
     * The carousel forwards the clicked card's id unchanged.
     */
    void onFranchiseClick(String franchiseId);

    void onEpisodeClick(EpisodeItem episodeItem);
}
