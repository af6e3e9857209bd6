/*
 * Gson model of a subscription's state: two free-text strings, Status and Type, plus eleven
 * Boolean flags, each read from its capitalized JSON key.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

/**
 * Nothing here makes the flags mutually exclusive. Because every parameter has a default, a key
 * missing from the JSON keeps false, while an explicit JSON null gives null, so readers must treat
 * null and false alike or check both.
 */
data class Subscription(
    @SerializedName("Status")
    val status: String? = null,
    @SerializedName("Trial")
    val trial: Boolean? = false,
    @SerializedName("Monthly")
    val monthly: Boolean? = false,
    @SerializedName("Expired")
    val expired: Boolean? = false,
    @SerializedName("AnnualDiscount")
    val annualDiscount: Boolean? = false,
    @SerializedName("Gift")
    val gift: Boolean? = false,
    @SerializedName("Type")
    val type: String? = null,
    @SerializedName("Annual")
    val annual: Boolean? = false,
    @SerializedName("Promo")
    val promo: Boolean? = false,
    @SerializedName("Weekly")
    val weekly: Boolean? = false,
    @SerializedName("NoSubscription")
    val noSubscription: Boolean? = false,
    @SerializedName("MonthlyDiscount")
    val monthlyDiscount: Boolean? = false,
    @SerializedName("Canceled")
    val canceled: Boolean? = false
)
