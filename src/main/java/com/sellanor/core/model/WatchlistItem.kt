package com.sellanor.core.model

import t5.c_2

/**
 * Every field has a default, so absent values stay null and premium falls back to false.
 */
data class WatchlistItem(
    @c_2("FranchiseImage") val image: String? = null,
    @c_2("FranchiseID") val franchiseId: String? = null,
    @c_2("FranchiseDescription") val description: String? = null,
    @c_2("Premium") val premium: Boolean = false,
    @c_2("CustomerID") val customerId: String? = null,
    @c_2("WatchlistID") val watchlistId: String? = null,
    @c_2("Property") val property: String? = null,
    @c_2("FranchiseName") val name: String? = null,
    @c_2("image_h") val imageH: String? = null,
)
