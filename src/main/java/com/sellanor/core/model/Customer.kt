package com.sellanor.core.model

import t5.c_2

/**
 * Every field defaults to null; originalMembershipJoinDateAsLong is a String too, so parse it
 * before numeric use.
 */
data class Customer(

    @field:c_2("Email")
    val email: String? = null,

    @field:c_2("FirstName")
    val firstName: String? = null,

    @field:c_2("LastName")
    val lastName: String? = null,

    @field:c_2("OriginalMembershipJoinDate")
    val originalMembershipJoinDate: String? = null,

    @field:c_2("OriginalMembershipJoinDateAsLong")
    val originalMembershipJoinDateAsLong: String? = null,

    @field:c_2("StripeCustomerID")
    val stripeCustomerId: String? = null,

    @field:c_2("CustomerID")
    val customerID: String? = null
)
