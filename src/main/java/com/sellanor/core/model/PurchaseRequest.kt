/*
 * Gson body for a purchase request. It shares Purchase's first nine JSON keys, drops the name and
 * customer ID fields, and adds AppsflyerID.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

/**
 * Password and appsFlyerID are non-null Strings with defaults. Gson by default skips null fields,
 * so the nullable ones can be left out, but these two keys are always written.
 */
data class PurchaseRequest(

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

    @field:SerializedName("Password")
    val password: String = "notrealpassword",

    @field:SerializedName("AppsflyerID")
    val appsFlyerID: String = ""
)
