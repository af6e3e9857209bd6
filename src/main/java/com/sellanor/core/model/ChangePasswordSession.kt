package com.sellanor.core.model

import t5.c_2

/**
 * Holds only the session ID, which is null unless one is supplied.
 */
data class ChangePasswordSession(
    @c_2("SessionID")     val sessionId:       String? = null
)
