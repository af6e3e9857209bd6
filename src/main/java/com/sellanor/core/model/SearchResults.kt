/*
 * Groups search hits into franchise and episode lists, each empty by default.
 */
package com.sellanor.core.model

data class SearchResults(
    val franchises: List<SearchResult> = emptyList(),
    val episodes: List<SearchResult> = emptyList()
)
