package com.sellanor.core.model

import t5.c_2

/**
 * Every field is nullable and defaults to null, so an item can be built with any subset of fields,
 * or none.
 */
data class FavoriteItem(
    @c_2("FranchiseImage")
    val image: String? = null,
    @c_2("FavoriteListID")
    val listId: String? = null,
    @c_2("FranchiseID")
    val franchiseId: String? = null,
    @c_2("FranchiseDescription")
    val description: String? = null,
    @c_2("CustomerID")
    val customerId: String? = null,
    @c_2("FranchiseName")
    val franchiseName: String? = null
)
