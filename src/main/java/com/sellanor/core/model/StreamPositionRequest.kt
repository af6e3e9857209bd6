/*
 * Body for reporting a playback position under the capitalized keys given here; unlike
 * StreamPosition, the position is fractional seconds.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class StreamPositionRequest(@SerializedName("EpisodeID")
                                 val episodeId: String? = null,
                                 @SerializedName("Position")
                                 val positionSecs: Double = 0.0,
                                 @SerializedName("SessionID")
                                 val sessionId: String? = null)
