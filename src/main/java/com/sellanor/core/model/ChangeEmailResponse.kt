package com.sellanor.core.model

import t5.c_2

/**
 * The email is null unless one is supplied, so callers must handle a missing value.
 */
data class ChangeEmailResponse(
    @c_2("Email")         val email:           String? = null
)
