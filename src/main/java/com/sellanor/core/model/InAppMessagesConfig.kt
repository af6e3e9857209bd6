/*
 * Maps an in-app message configuration from JSON: an id, start and end dates kept as raw strings,
 * display text and plans.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class InAppMessagesConfig(
    @SerializedName("id") val id: String?,
    @SerializedName("date_start") val dateStart: String?,
    @SerializedName("date_end") val dateEnd: String?,
    @SerializedName("text") val text: Text?,
    @SerializedName("plans") val plans: List<Plan>?
)
