package com.sellanor.core.model

import t5.c_2

/**
 * Both fields default to null, so an instance may carry neither value.
 */
data class Credentials(

    @field:c_2("Username")
    val username: String? = null,

    @field:c_2("Password")
    val password: String? = null
)
