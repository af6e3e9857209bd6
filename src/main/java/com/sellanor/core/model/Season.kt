/*
 * Describes a season and its episodes. episodeCount is stored as its own field and not computed
 * from the list.
 */
package com.sellanor.core.model

data class Season(
    val longDescription: String? = null,
    val image: String? = null,
    val name: String? = null,
    val id: String? = null,
    val episodes: List<Episode> = emptyList(),
    val episodeCount: Int = 0
)
