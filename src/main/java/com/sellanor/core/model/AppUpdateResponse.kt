/*
 * Update-check result flags read from forceUpgrade and recommendUpgrade; missing keys leave both
 * false.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class AppUpdateResponse(
    @SerializedName("forceUpgrade") val shouldForceUpgrade: Boolean = false,
    @SerializedName("recommendUpgrade") val shouldRecommendUpgrade: Boolean = false
)
