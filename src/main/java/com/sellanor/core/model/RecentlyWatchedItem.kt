/*
 * Maps a recently watched JSON entry onto franchise-named Kotlin properties using Gson key
 * annotations.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class RecentlyWatchedItem(
    @SerializedName("id") val franchiseId: String? = "",
    @SerializedName("image_s") val franchiseImage: String? = "",
    @SerializedName("image_h") val imageHorizontal: String? = "",
    @SerializedName("description") val franchiseDescription: String? = "",
    @SerializedName("name") val franchiseName: String? = ""
)
