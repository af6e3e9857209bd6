/*
 * Update-check request body; app, platform and currentVersion default to empty strings, not null.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class AppUpdateRequest(
    @SerializedName("app") val app: String? = "",
    @SerializedName("platform") val platform: String? = "",
    @SerializedName("currentVersion") val currentVersion: String? = ""
)
