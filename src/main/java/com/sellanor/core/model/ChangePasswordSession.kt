/*
 * Gson model that wraps the session ID under the "SessionID" key, and defaults to null.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class ChangePasswordSession(
    @SerializedName("SessionID")     val sessionId:       String? = null
)
