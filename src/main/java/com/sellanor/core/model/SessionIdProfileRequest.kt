package com.sellanor.core.model

import t5.c_2

/**
 * sessionId defaults to null, so this can be built without an ID.
 */
data class SessionIdProfileRequest(
    @c_2("SessionID") val sessionId: String? = null
)
