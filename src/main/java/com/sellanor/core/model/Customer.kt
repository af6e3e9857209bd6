/*
 * Holds a customer record for Gson, mapping capitalised JSON keys such as CustomerID onto
 * camel-case properties.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

/**
 * The join date is held twice, as text and as a long value stored in a String. Every field
 * defaults to null when its key is absent.
 */
data class Customer(

    @field:SerializedName("Email")
    val email: String? = null,

    @field:SerializedName("FirstName")
    val firstName: String? = null,

    @field:SerializedName("LastName")
    val lastName: String? = null,

    @field:SerializedName("OriginalMembershipJoinDate")
    val originalMembershipJoinDate: String? = null,

    @field:SerializedName("OriginalMembershipJoinDateAsLong")
    val originalMembershipJoinDateAsLong: String? = null,

    @field:SerializedName("StripeCustomerID")
    val stripeCustomerId: String? = null,

    @field:SerializedName("CustomerID")
    val customerID: String? = null
)
