package com.sellanor.core.model

import t5.c_2

/**
 * Both parts default to null, so a request may lack a session or credentials.
 */
data class ChangePasswordRequest(
    @c_2("Session")       val session:         ChangePasswordSession?     = null,
    @c_2("Credentials")   val credentials:     ChangePasswordCredentials? = null
)
