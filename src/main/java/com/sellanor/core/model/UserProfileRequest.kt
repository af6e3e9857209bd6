/*
 * Request body holding one nullable SessionIdProfileRequest under the "Session" key.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class UserProfileRequest(
    @SerializedName("Session")
    val session: SessionIdProfileRequest? = null
)
