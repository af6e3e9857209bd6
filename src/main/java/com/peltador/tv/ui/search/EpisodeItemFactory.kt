/*
 * Builds an episode search item from an id, name and franchise id. The styled title, image and
 * search result are fixed when the factory is constructed, and a missing franchise name, type or
 * series name becomes an empty string.
 */
package com.peltador.tv.ui.search

import android.text.SpannableStringBuilder
import app.search.EpisodeItem as EpisodeSearchItem
import com.sellanor.core.model.SearchResult

class EpisodeItemFactory(
        private val builder: SpannableStringBuilder,
        private val image: String?,
        private val result: SearchResult
) : (String, String, String) -> EpisodeSearchItem {
    override fun invoke(id: String, name: String, franchiseId: String): EpisodeSearchItem {
        return EpisodeSearchItem(
                id,
                name,
                builder,
                image,
                franchiseId,
                result.franchiseName ?: "",
                result.type ?: "",
                result.seriesName ?: "",
                null, 0, 0
        )
    }
}
