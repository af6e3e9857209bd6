package com.peltador.tv.ui.search

import com.peltador.tv.ui.common.Loading
import com.peltador.tv.ui.common.Resource

/**
 * True for any Loading, even one that already carries cached items.
 */
object LoadingResultsFilter : (Resource<List<SearchListItem>>) -> Boolean {
    override fun invoke(resourceSearchItems: Resource<List<SearchListItem>>): Boolean {
        return resourceSearchItems is Loading
    }
}
