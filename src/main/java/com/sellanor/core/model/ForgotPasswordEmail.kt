package com.sellanor.core.model

import t5.c_2

/**
 * Used as the customer in ForgotPasswordRequest; email stays null unless given.
 */
data class ForgotPasswordEmail(
    @c_2("Email")
    val email: String? = null
)
