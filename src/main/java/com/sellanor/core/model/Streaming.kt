/*
 * Gson model of a streaming count against its limit; absent fields default to zero or false.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class Streaming(
    @SerializedName("Count")
    val count: Int = 0,
    @SerializedName("Exceeded")
    val exceeded: Boolean = false,
    @SerializedName("Limit")
    val limit: Int = 0)
