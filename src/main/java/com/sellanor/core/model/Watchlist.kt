/*
 * Gson model for a list of WatchlistItem read from the lowercase "watchlists" key, empty by
 * default.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class Watchlist(
    @SerializedName("watchlists")
    val items: List<WatchlistItem> = listOf(),
)
