/*
 * Carries a username and password pair that Gson maps to the Username and Password keys.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class Credentials(

    @field:SerializedName("Username")
    val username: String? = null,

    @field:SerializedName("Password")
    val password: String? = null
)
