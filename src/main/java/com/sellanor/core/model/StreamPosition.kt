/*
 * Holds one saved playback position as Gson reads it from the capitalized keys, along with
 * episode, season and franchise details.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

/**
 * Absent fields take the defaults here: null for text, zero for numbers and false for premium, so
 * callers must handle nulls and a zero length or date. Position is whole seconds, unlike the
 * fractional value in StreamPositionRequest.
 */
data class StreamPosition(
    @SerializedName("CustomerID")
    val customerId: String? = null,
    @SerializedName("EpisodeDescription")
    val episodeDescription: String? = null,
    @SerializedName("EpisodeID")
    val episodeId: String? = null,
    @SerializedName("EpisodeImage")
    val episodeImage: String? = null,
    @SerializedName("EpisodeLength")
    val episodeLength: Int = 0,
    @SerializedName("EpisodeName")
    val episodeName: String? = null,
    @SerializedName("FranchiseDescription")
    val franchiseDescription: String? = null,
    @SerializedName("FranchiseID")
    val franchiseId: String? = null,
    @SerializedName("FranchiseImage")
    val franchiseImage: String? = null,
    @SerializedName("FranchiseName")
    val franchiseName: String? = null,
    @SerializedName("LastModifiedDate")
    val lastModifiedDate: Long = 0L,
    // The Position is the number of seconds within the show.
    @SerializedName("Position")
    val positionSecs: Int = 0,
    @SerializedName("Premium")
    val premium: Boolean = false,
    @SerializedName("Property")
    val property: String? = null,
    @SerializedName("StreamPositionID")
    val streamPositionId: String? = null,
    @SerializedName("SeasonName")
    val seasonName: String? = null,
    @SerializedName("SeasonID")
    val seasonId: String? = null,
    @SerializedName("SeasonImage")
    val seasonImage: String? = null
)
