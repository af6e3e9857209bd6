/*
 * Gson model that reads the "Email" value from a change-email reply, and is null when absent.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class ChangeEmailResponse(
    @SerializedName("Email")         val email:           String? = null
)
