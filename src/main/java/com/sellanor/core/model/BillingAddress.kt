/*
 * Holds a billing postal code, country and postal-code status, read from capitalised JSON keys.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class BillingAddress(
    @SerializedName("PostalCode") val postalCode: String? = null,
    @SerializedName("Country") val country: String? = null,
    @SerializedName("PostalCodeStatus") val postalCodeStatus: String? = null
)
