package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

/**
 * App update requirement as deserialized from the update configuration response.
 */
data class AppUpdate(

    @SerializedName("app_identifier")
    val appId: String? = null,

    val enabled: Int = DISABLED,

    @SerializedName("minimum_version")
    val minimumVersion: String? = null,

    @SerializedName("store_url")
    val storeUrl: String? = null
) {
    /**
     * Allowed values of enabled. The constructor default is DISABLED when no value is given.
     */
    companion object {
        const val DISABLED = 0
        const val ENABLED = 1
    }
}
