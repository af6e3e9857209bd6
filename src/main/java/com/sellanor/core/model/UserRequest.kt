/*
 * Request body combining app version, credentials and a Request section, all nullable and null by
 * default.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class UserRequest(
    @SerializedName("App")
    val app: AppVersion? = null,
    @SerializedName("Credentials")
    val credentials: Credentials? = null,
    @SerializedName("Request")
    val request: Request? = null
)
