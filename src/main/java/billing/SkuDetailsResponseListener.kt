package billing

/** The repository's own name for the store's product-details callback. */
interface SkuDetailsResponseListener : com.android.billingclient.api.SkuDetailsResponseListener
