/*
 * Gson request that nests the session and credentials objects under the "Session" and
 * "Credentials" keys, and both default to null.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("Session")       val session:         ChangePasswordSession?     = null,
    @SerializedName("Credentials")   val credentials:     ChangePasswordCredentials? = null
)
