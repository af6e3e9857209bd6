package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so any subset may be set. Missing numbers read as 0 and missing lists
 * as empty, so a year or length of 0 looks the same as an unset one. favoriteListId and
 * description use names unlike their SerializedName keys.
 */
data class Content(
    @SerializedName("image",            alternate = ["FranchiseImage"])  val image: String? = null,
    @SerializedName("name",             alternate = ["franchiseName", "FranchiseName"]) val name: String? = null,
    @SerializedName("franchiseId",      alternate = ["id", "franchiseID", "FranchiseID"]) val franchiseId: String? = null,
    val longDescription: String? = null,
    val year: Int = 0,
    val length: Int = 0,
    val actors: List<String> = emptyList(),
    val shortDescription: String? = null,
    val director: List<String> = emptyList(),
    val type: String? = null,
    val createdDate: Long = 0L,
    val seasons: List<Season> = emptyList(),
    val episodes: List<Episode> = emptyList(),
    @SerializedName("image_h") val imageH: String? = null,
    @SerializedName("image_v") val imageV: String? = null,
    @SerializedName("image_c") val imageC: String? = null,
    val startDate: String? = null,

    @SerializedName("position")    val positionSecs:    Int    = 0,
    val episodeImage:   String? = null,
    val franchiseImage: String? = null,
    @SerializedName("episodeID")   val episodeId:      String? = null,

    @SerializedName("videoID")              val favoriteListId:  String? = null,
    @SerializedName("FranchiseDescription") val description:     String? = null,

    @SerializedName("CustomerID")   val customerId:      String?         = null,
    @SerializedName("Ratings")      val contentRatings:  List<RatingsItem> = emptyList()
)
