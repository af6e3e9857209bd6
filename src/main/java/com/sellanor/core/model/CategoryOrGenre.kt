/*
 * Paged list of Content items whose genreList holds further CategoryOrGenre entries; the page
 * counters default to 0.
 */
package com.sellanor.core.model

data class CategoryOrGenre(
    val name: String? = null,
    val currentpage: Int = 0,
    val id: String? = null,
    val totalpages: Int = 0,
    val media: List<Content> = emptyList(),
    val type: String? = null,
    val totalitems: Int = 0,
    val genreList: List<CategoryOrGenre> = emptyList()
)
