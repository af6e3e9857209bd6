package com.sellanor.core.model

import t5.c_2

/**
 * Every field has a default, so a no-argument Membership is valid; its date longs then read 0 and
 * its strings null.
 */
data class Membership(
        @c_2("Cancelable") val cancelable: Boolean = false,
        @c_2("ExpireDate") val expireDate: String? = null,
        @c_2("ExpireDateAsLong") val expireDateAsLong: Long = 0,
        @c_2("NextBillingAmount") val nextBillingAmount: Double = 0.0,
        @c_2("NextBillingDate") val nextBillingDate: String? = null,
        @c_2("NextBillingDateAsLong") val nextBillingDateAsLong: Long = 0,
        @c_2("PromoCode") val promoCode: String? = null,
        @c_2("Renewable") val renewable: Boolean = false,
        @c_2("Status") val status: String? = null,
        @c_2("StoreID") val storeId: String? = null,
        @c_2("Term") val term: Int = 0,
        @c_2("TermType") val termType: String? = null,
        @c_2("WebPaymentEdit") val webPaymentEdit: Boolean = false
) {

    companion object {
        const val STORE_ID_AMAZON = "AMAZON_ACORN"
        const val STORE_ID_ANDROID = "ANDROID_ACORN"
        const val STORE_ID_APPLE = "APPLE_ACORN"
        const val STORE_ID_ROKU = "ROKU_ACORN"
        /**
         * The web store ID lacks the _ACORN suffix the others share, so match storeId by exact
         * value.
         */
        const val STORE_ID_WEB = "ATV2"
    }
}
