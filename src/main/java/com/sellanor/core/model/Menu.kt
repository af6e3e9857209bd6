package com.sellanor.core.model

import t5.c_2

/**
 * Both lists default to empty, never null.
 */
data class Menu(
        val name: String? = null,
        val description: String? = null,
        val id: String? = null,
        val media: List<Content> = emptyList(),
        val icon: String? = null,
        @c_2("options") val categoryOrGenreList: List<CategoryOrGenre> = emptyList()
)
