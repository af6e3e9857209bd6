package app.playback

/**
 * The episode that plays next: its id and name, the name of its season, and its index within
 * that season's episodes.
 */
data class ContentRatingItem(
    val id: String,
    val name: String,
    val seasonName: String,
    val index: Int,
)
