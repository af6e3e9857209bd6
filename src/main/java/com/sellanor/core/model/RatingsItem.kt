/*
 * Gson model for one rating entry: country, rating code, agency and reason, each null when its key
 * is absent.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class RatingsItem(

    @field:SerializedName("countryCode")
    val countryCode: String? = null,

    @field:SerializedName("ratingsCode")
    val ratingsCode: String? = null,

    @field:SerializedName("agencyName")
    val agencyName: String? = null,

    @field:SerializedName("ratingsReason")
    val ratingsReason: String? = null
)
