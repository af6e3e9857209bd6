/*
 * Maps a plan's type, name and price list from JSON; any of them may be null.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class Plan(
    @SerializedName("type") val type: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("prices") val prices: List<Price>?
)
