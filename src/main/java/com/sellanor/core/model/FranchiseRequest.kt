package com.sellanor.core.model

import t5.c_2

/**
 * Both IDs default to null; nothing here requires either to be set.
 */
data class FranchiseRequest(
    @c_2("FranchiseID")
    val franchiseId: String? = null,
    @c_2("SessionID")
    val sessionId: String? = null
)
