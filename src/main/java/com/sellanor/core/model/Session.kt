package com.sellanor.core.model

import t5.c_2

/**
 * loggedIn defaults to false. The string fields default to null when absent.
 */
data class Session(
    @c_2("Country") val country: String? = null,
    @c_2("IpAddress") val ipAddress: String? = null,
    @c_2("LoggedIn") val loggedIn: Boolean = false,
    @c_2("SessionID") val sessionId: String? = null
)
