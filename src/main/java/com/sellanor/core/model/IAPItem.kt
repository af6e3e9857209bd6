/*
 * Describes one subscription product; every field must be supplied, with no defaults or key
 * annotations.
 */
package com.sellanor.core.model

data class IAPItem(
    val subscriptionAmount: Float,
    val hasTrial: Boolean,
    val storeProductId: String,
    val productId: String,
    val groupName: String,
    val trialDays: Int,
    val currencyDesc: String,
    val vendorProductName: String
)
