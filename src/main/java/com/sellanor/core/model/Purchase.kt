/*
 * Holds one purchase's fields as a Gson model. Each @field:SerializedName puts its JSON key on the
 * backing field, where Gson reads and writes it, so keys such as SessionID or purchaseToken map to
 * camelCase properties.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can call, and
 * keys missing from the JSON keep null or 0.
 */
data class Purchase(

    @field:SerializedName("SessionID")
    val sessionId: String? = null,

    @field:SerializedName("Amount")
    val amount: String? = null,

    @field:SerializedName("Quantity")
    val quantity: Int = 0,

    @field:SerializedName("Email")
    val email: String? = null,

    @field:SerializedName("InAppPurchaseID")
    val inAppPurchaseId: String? = null,

    @field:SerializedName("ProductID")
    val productId: String? = null,

    @field:SerializedName("TrialTermType")
    val trialTermType: String? = null,

    @field:SerializedName("purchaseToken")
    val purchaseToken: String? = null,

    @field:SerializedName("TrialTerm")
    val trialTerm: Int = 0,

    @field:SerializedName("FirstName")
    val firstName: String? = null,

    @field:SerializedName("ExternalCustomerID")
    val externalCustomerId: String? = null,

    @field:SerializedName("LastName")
    val lastName: String? = null,

    @field:SerializedName("Password")
    val password: String? = null
)
