package com.sellanor.core.model

import t5.c_2

/**
 * The password defaults to null, and nothing here requires it to be non-empty.
 */
data class ChangePasswordCredentials(
    @c_2("Password")      val password:        String? = null
)
