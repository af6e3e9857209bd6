/*
 * Models a membership record read with Gson, mapping capitalised JSON keys such as ExpireDate onto
 * Kotlin properties, and keeps store identifier strings in its companion.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a key missing from the JSON leaves false, zero or null. Dates
 * arrive both as strings and as Long values, and nothing checks that the two agree.
 */
data class Membership(
        @SerializedName("Cancelable") val cancelable: Boolean = false,
        @SerializedName("ExpireDate") val expireDate: String? = null,
        @SerializedName("ExpireDateAsLong") val expireDateAsLong: Long = 0,
        @SerializedName("NextBillingAmount") val nextBillingAmount: Double = 0.0,
        @SerializedName("NextBillingDate") val nextBillingDate: String? = null,
        @SerializedName("NextBillingDateAsLong") val nextBillingDateAsLong: Long = 0,
        @SerializedName("PromoCode") val promoCode: String? = null,
        @SerializedName("Renewable") val renewable: Boolean = false,
        @SerializedName("Status") val status: String? = null,
        @SerializedName("StoreID") val storeId: String? = null,
        @SerializedName("Term") val term: Int = 0,
        @SerializedName("TermType") val termType: String? = null,
        @SerializedName("WebPaymentEdit") val webPaymentEdit: Boolean = false
) {

    /**
     * Plain string constants of the same type as storeId; this class never compares them itself.
     */
    companion object {
        const val STORE_ID_AMAZON = "AMAZON_ACORN"
        const val STORE_ID_ANDROID = "ANDROID_ACORN"
        const val STORE_ID_APPLE = "APPLE_ACORN"
        const val STORE_ID_ROKU = "ROKU_ACORN"
        const val STORE_ID_WEB = "ATV2"
    }
}
