package com.sellanor.core.model

import t5.c_2

/**
 * Each section is null when absent, while trialAvailable is never null and defaults to false.
 */
data class IapProfile(
    @c_2("Customer")
    val customer: Customer? = null,
    @c_2("Subscription")
    val subscription: Subscription? = null,
    @c_2("Membership")
    val membership: Membership? = null,
    @c_2("Session")
    val session: Session? = null,
    @c_2("Streaming")
    val streaming: Streaming? = null,
    @c_2("trialAvailable")
    val trialAvailable: Boolean = false

)
