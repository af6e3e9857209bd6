/*
 * Models a menu entry where the JSON key options fills categoryOrGenreList, and absent lists
 * default to empty.
 */
package com.sellanor.core.model

import com.google.gson.annotations.SerializedName

data class Menu(
        val name: String? = null,
        val description: String? = null,
        val id: String? = null,
        val media: List<Content> = emptyList(),
        val icon: String? = null,
        @SerializedName("options") val categoryOrGenreList: List<CategoryOrGenre> = emptyList()
)
