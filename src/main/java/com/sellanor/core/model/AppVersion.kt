/*
 * Wraps a single version string read from the capitalized AppVersion JSON key.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class AppVersion(
    @SerializedName("AppVersion") val appVersion: String? = null
)
