package billing.model

/**
 * What BillingRepository answers: the store's response code mapped to a ResultCode, and the data of the call (the
 * product or purchase list; while connecting, the connected store client).
 */
data class BillingResponse(val resultCode: ResultCode, val data: Any?) {
    // Same order as BillingResult.ResultCode: PurchaseViewModel keys its error table by ordinal.
    enum class ResultCode {
        SERVICE_TIMEOUT,
        FEATURE_NOT_SUPPORTED,
        SERVICE_DISCONNECTED,
        SERVICE_UNAVAILABLE,
        BILLING_UNAVAILABLE,
        ITEM_UNAVAILABLE,
        DEVELOPER_ERROR,
        ERROR,
        USER_CANCELED,
        ITEM_ALREADY_OWNED,
        ITEM_NOT_OWNED,
        OK
    }

    companion object
}
