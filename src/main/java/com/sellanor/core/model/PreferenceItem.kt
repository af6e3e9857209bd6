/*
 * Models a named, counted group of media items, with empty lists and zero counts by default; the
 * companion holds two id strings.
 */
package com.sellanor.core.model

data class PreferenceItem(
        val total: Int = 0,
        val name: String? = null,
        val count: Int = 0,
        val id: String? = null,
        val media: List<Content> = emptyList()
) {
    companion object {
        const val ID_RECENTLY_WATCHED = "recentlyWatched"
        const val ID_WATCHLIST = "watchlist"
    }
}
