package com.sellanor.core.model

import t5.c_2

/**
 * Every field has a default, so any subset may be set. Missing numbers read as 0 and missing lists
 * as empty, so a year or length of 0 looks the same as an unset one. favoriteListId and
 * description use names unlike their c_2 keys.
 */
data class Content(
    @c_2("image",            alternate = ["FranchiseImage"])  val image: String? = null,
    @c_2("name",             alternate = ["franchiseName", "FranchiseName"]) val name: String? = null,
    @c_2("franchiseId",      alternate = ["id", "franchiseID", "FranchiseID"]) val franchiseId: String? = null,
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
    @c_2("image_h") val imageH: String? = null,
    @c_2("image_v") val imageV: String? = null,
    @c_2("image_c") val imageC: String? = null,
    val startDate: String? = null,

    @c_2("position")    val positionSecs:    Int    = 0,
    val episodeImage:   String? = null,
    val franchiseImage: String? = null,
    @c_2("episodeID")   val episodeId:      String? = null,

    @c_2("videoID")              val favoriteListId:  String? = null,
    @c_2("FranchiseDescription") val description:     String? = null,

    @c_2("CustomerID")   val customerId:      String?         = null,
    @c_2("Ratings")      val contentRatings:  List<RatingsItem> = emptyList()
)
