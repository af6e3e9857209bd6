package com.sellanor.core.model

import t5.c_2

/**
 * Customer defaults to null, so an empty request holds no email.
 */
data class ForgotPasswordRequest(
    @c_2("Customer")
    val customer: ForgotPasswordEmail? = null
)
