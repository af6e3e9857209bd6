/*
 * Holds session state read from PascalCase JSON keys. loggedIn defaults to false, unlike the
 * nullable text fields.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class Session(
    @SerializedName("Country") val country: String? = null,
    @SerializedName("IpAddress") val ipAddress: String? = null,
    @SerializedName("LoggedIn") val loggedIn: Boolean = false,
    @SerializedName("SessionID") val sessionId: String? = null
)
