/*
 * Describes one search hit, which SearchResults uses for both franchise and episode entries.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

/**
 * Only imageH is renamed, to image_h. Every other property keeps its Kotlin name as its key.
 */
data class SearchResult(
    val image: String? = null,
    val name: String? = null,
    val property: String? = null,
    val type: String? = null,
    val description: String? = null,
    val seriesId: String? = null,
    val id: String? = null,
    val seriesName: String? = null,
    val franchiseId: String? = null,
    val franchiseName: String? = null,
    @SerializedName("image_h")
    val imageH: String? = null,
)
