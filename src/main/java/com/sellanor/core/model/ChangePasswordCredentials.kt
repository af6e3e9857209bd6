/*
 * Gson model that carries the password under the "Password" key, and defaults to null.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class ChangePasswordCredentials(
    @SerializedName("Password")      val password:        String? = null
)
