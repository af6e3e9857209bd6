/*
 * Gson reads a purchase profile into separate Customer, Subscription, Membership, Session and
 * Streaming sections, plus a flag for whether a trial is offered.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

/**
 * Absent sections stay null and trialAvailable defaults to false.
 */
data class IapProfile(
    @SerializedName("Customer")
    val customer: Customer? = null,
    @SerializedName("Subscription")
    val subscription: Subscription? = null,
    @SerializedName("Membership")
    val membership: Membership? = null,
    @SerializedName("Session")
    val session: Session? = null,
    @SerializedName("Streaming")
    val streaming: Streaming? = null,
    @SerializedName("trialAvailable")
    val trialAvailable: Boolean = false

)
