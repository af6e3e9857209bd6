/*
 * Describes one content item, with a type string that can be checked against the constants in its
 * companion.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

/**
 * Only the ratings list has a SerializedName, so the other properties use their Kotlin names as
 * JSON keys. endDate and createdDate are Long, while startDate is a String.
 */
data class Episode(
    val longDescription: String? = null,
    val image: String? = null,
    val endDate: Long? = null,
    val year: Int = 0,
    val director: List<String> = emptyList(),
    val length: Int = 0,
    val shortDescription: String? = null,
    val type: String? = null,
    val actors: List<String> = emptyList(),
    val name: String? = null,
    val createdDate: Long = 0,
    val startDate: String? = null,
    val isDownloadable: Boolean? = null,
    val id: String? = null,
    @field:SerializedName("Ratings")
    val contentRatings: List<RatingsItem> = emptyList()
) {
    /**
     * Known values for type. Because type stays a plain String, other values are still accepted.
     */
    companion object {
        const val TYPE_CLIP = "CLIP"
        const val TYPE_EPISODE = "EPISODE"
        const val TYPE_MOVIE = "MOVIE"
        const val TYPE_TRAILER = "TRAILER"
    }
}
