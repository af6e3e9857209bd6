/*
 * Reads the JSON key franchises into items, an empty list by default.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class RecentlyWatched(

    @field:SerializedName("franchises")
    val items: List<RecentlyWatchedItem> = emptyList()
)
