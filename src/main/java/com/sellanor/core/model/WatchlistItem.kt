/*
 * Holds one watchlist entry parsed from JSON with Gson, mapping each server key to a Kotlin
 * property.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, which gives a no-argument constructor, so missing keys leave
 * null, or false for premium.
 */
data class WatchlistItem(
    @SerializedName("FranchiseImage") val image: String? = null,
    @SerializedName("FranchiseID") val franchiseId: String? = null,
    @SerializedName("FranchiseDescription") val description: String? = null,
    @SerializedName("Premium") val premium: Boolean = false,
    @SerializedName("CustomerID") val customerId: String? = null,
    @SerializedName("WatchlistID") val watchlistId: String? = null,
    @SerializedName("Property") val property: String? = null,
    @SerializedName("FranchiseName") val name: String? = null,
    @SerializedName("image_h") val imageH: String? = null,
)
