/*
 * Carries only a session ID, under the same SessionID key that Session uses.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class SessionIdProfileRequest(
    @SerializedName("SessionID") val sessionId: String? = null
)
