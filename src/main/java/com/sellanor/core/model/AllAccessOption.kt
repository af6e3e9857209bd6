/*
 * Gson model for one option entry; dateCreated is read from the date_created key and defaults to 0
 * when absent.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class AllAccessOption(
    val title: String? = null,
    val link: String? = null,
    val image: String? = null,
    val type: String? = null,
    val summary: String? = null,
    @SerializedName("date_created") val dateCreated: Long = 0L
)
