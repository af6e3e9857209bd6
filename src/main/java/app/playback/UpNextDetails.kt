package app.playback

/**
 * What the up-next overlay shows for the episode after the playing video: its id and name, the
 * countdown message, and the same message with "00" for when the next episode starts.
 */
data class UpNextDetails(
    val episodeId: String,
    val message: String,
    val episodeName: String,
    val nextEpisodeMessage: String,
)
