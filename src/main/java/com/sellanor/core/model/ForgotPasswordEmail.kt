/*
 * Holds the Email value nested inside a forgot-password request.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class ForgotPasswordEmail(
    @SerializedName("Email")
    val email: String? = null
)
