/*
 * Pairs a franchise ID with a session ID under FranchiseID and SessionID keys.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class FranchiseRequest(
    @SerializedName("FranchiseID")
    val franchiseId: String? = null,
    @SerializedName("SessionID")
    val sessionId: String? = null
)
