package com.peltador.tv.ui.search

import com.peltador.tv.ui.common.Resource

/**
 * Missing data counts as empty, so Empty() maps to true.
 */
object EmptyResultsFilter : (Resource<List<SearchListItem>>) -> Boolean {
    override fun invoke(resourceSearchItems: Resource<List<SearchListItem>>): Boolean {
        return resourceSearchItems.data?.isEmpty() ?: true
    }
}
