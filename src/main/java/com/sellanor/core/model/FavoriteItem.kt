/*
 * Gson reads one favorited franchise record into this model, mapping the capitalized server keys
 * named in each SerializedName onto camel-case properties.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null.
 */
data class FavoriteItem(
    @SerializedName("FranchiseImage")
    val image: String? = null,
    @SerializedName("FavoriteListID")
    val listId: String? = null,
    @SerializedName("FranchiseID")
    val franchiseId: String? = null,
    @SerializedName("FranchiseDescription")
    val description: String? = null,
    @SerializedName("CustomerID")
    val customerId: String? = null,
    @SerializedName("FranchiseName")
    val franchiseName: String? = null
)
