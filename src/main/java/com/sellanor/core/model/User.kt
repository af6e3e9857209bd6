/*
 * Gson model of a user record grouping app version, customer, membership, session, subscription
 * and streaming sections; each stays null when its key is absent.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("App")
    val app: AppVersion? = null,
    @SerializedName("Customer")
    val customer: Customer? = null,
    @SerializedName("Membership")
    val membership: Membership? = null,
    @SerializedName("Session")
    val session: Session? = null,
    @SerializedName("Subscription")
    val subscription: Subscription? = null,
    @SerializedName("Streaming")
    val streaming: Streaming? = null
)
