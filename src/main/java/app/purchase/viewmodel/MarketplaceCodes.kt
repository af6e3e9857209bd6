package app.purchase.viewmodel

import java.util.Locale

/** sku.json lists its plans per marketplace, keyed by the store country's code ("US"). */
object MarketplaceCodes {
    fun forCountry(country: String): String = country.uppercase(Locale.ROOT)
}
