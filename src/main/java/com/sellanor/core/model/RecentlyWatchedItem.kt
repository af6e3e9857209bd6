package com.sellanor.core.model

import t5.c_2

/**
 * Each field defaults to an empty string rather than null, yet null is still allowed.
 */
data class RecentlyWatchedItem(
    @c_2("id") val franchiseId: String? = "",
    @c_2("image_s") val franchiseImage: String? = "",
    @c_2("image_h") val imageHorizontal: String? = "",
    @c_2("description") val franchiseDescription: String? = "",
    @c_2("name") val franchiseName: String? = ""
)
