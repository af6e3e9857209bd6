package app.playback

/**
 * The Kotlin callers' copy of [PlayVideoParams]: the same values, with the start position
 * replaced when one is given.
 */
fun PlayVideoParams.copy(videoPositionSecs: Int = this.videoPositionSecs): PlayVideoParams =
    // Every mask bit but 8 (the position) keeps this object's value.
    PlayVideoParams.copyDefault(
        this, null, null, false, videoPositionSecs, 0, null, null, null, null, 0, 0, null, false, null, null,
        0x7FFF and 8.inv(), null
    )
