/*
 * Holds one page of AllAccessOption items, with Gson reading the page numbers from lowercase JSON
 * keys.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class AllAccess(
    @SerializedName("currentpage") val currentPage: Int = 1,
    @SerializedName("totalpages") val totalPages: Int = 1,
    val name: String? = null,
    val options: List<AllAccessOption> = emptyList()
)
