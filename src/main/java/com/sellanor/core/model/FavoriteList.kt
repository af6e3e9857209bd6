package com.sellanor.core.model

import t5.c_2

/**
 * Items default to an empty list, never null, when omitted at construction.
 */
data class FavoriteList(
    @c_2("favoritelists")
    val items: List<Content> = emptyList()
)
