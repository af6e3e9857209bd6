/*
 * Wraps the server's favoritelists array, read as Content entries.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class FavoriteList(
    @SerializedName("favoritelists")
    val items: List<Content> = emptyList()
)
