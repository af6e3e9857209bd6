package com.sellanor.core.model

/**
 * Unlike the other models, this field has no SerializedName key, and success defaults to false.
 */
data class ChangePasswordResponse(
    val success: Boolean = false
)
