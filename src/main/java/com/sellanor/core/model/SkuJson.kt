/*
 * Turns a JSON response into a per-marketplace map of purchasable items and answers lookups on it.
 * The Gson deserializer in the companion builds the map once, and the instance then only reads it
 * for the distinct store product IDs, one marketplace's items or its trial length.
 */
package com.sellanor.core.model

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializer
import com.google.gson.JsonObject

class SkuJson(private val skuMap: Map<String, Set<IAPItem>>) {
    companion object {
        val jsonDeserializer = JsonDeserializer<SkuJson> {
            json, _, _ ->
            val map: MutableMap<String, Set<IAPItem>> = HashMap()

            // A payload that is not an object, or has no object under "data", yields an empty map
            // rather than an error.
            val data = (json as? JsonObject)?.get("data") as? JsonObject

            data?.entrySet()?.forEach { entry ->
                val key = entry.key
                val value = entry.value
                val set: MutableSet<IAPItem> = HashSet()
                (value as JsonArray).forEach {
                    val product = it as JsonObject
                    val amount = product["SubscriptionAmount"].asFloat
                    val hasTrial = product["hasTrial"].asBoolean
                    val skuId = product["StoreProductID"].asString
                    val endUserId = product["ProductID"].asString
                    val groupName = if (product["GroupName"] != null) product["GroupName"].asString else ""
                    val trialDays = product["TrialDays"].asInt
                    val currencyDesc = product["CurrencyDesc"].asString
                    val vendorProductName = product["vendorProductName"].asString
                    set.add(IAPItem(amount,
                        hasTrial,
                        skuId,
                        endUserId,
                        groupName,
                        trialDays,
                        currencyDesc,
                        vendorProductName))

                }
                map[key] = set
            }

            SkuJson(map.toMap())
        }
    }

    /**
     * Store product IDs from all marketplaces with duplicates removed; the order follows hash
     * iteration and is not fixed.
     */
    val allSkus: List<String>
        get() = skuMap.flatMap { entry: Map.Entry<String, Set<IAPItem>> ->
            entry.value.map { it.storeProductId }
        }.toSet().toList()

    fun getMarketplaceIAPItems(marketplace: String): Set<IAPItem> {
        return skuMap[marketplace] ?: setOf()
    }

    fun getTrialTermForMarketplace(marketplace: String): Int? {
        val marketplaceSkus = skuMap[marketplace] ?: return null

        // Null both for an unknown marketplace and when no item has a trial; with several trial
        // items, hash set order decides which one is used.
        return marketplaceSkus.firstOrNull { it.hasTrial }?.trialDays
    }
}
