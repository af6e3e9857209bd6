/*
 * Places the email object under the Customer key when serialized.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class ForgotPasswordRequest(
    @SerializedName("Customer")
    val customer: ForgotPasswordEmail? = null
)
