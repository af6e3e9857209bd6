/*
 * Request body pairing a session ID with the new email address, sent under capitalized JSON keys.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class ChangeEmailRequest(
    @SerializedName("SessionID") val sessionId: String? = null,
    @SerializedName("NewEmail") val newEmail: String? = null
)
