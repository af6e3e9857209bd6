/*
 * Maps one country's current price and new price from JSON, both kept as unparsed strings.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class Price(
    @SerializedName("country") val country: String?,
    @SerializedName("current_price") val currentPrice: String?,
    @SerializedName("new_price") val newPrice: String?
)
