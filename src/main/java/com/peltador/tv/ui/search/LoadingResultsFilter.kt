/*
 * Maps a search resource to true only while it is in the Loading state, whatever data it holds.
 */
package com.peltador.tv.ui.search

import app.core2.Loading
import app.core2.Resource
import app.search.BaseItem as SearchListItem

object LoadingResultsFilter : (Resource<List<SearchListItem>>) -> Boolean {
    override fun invoke(resourceSearchItems: Resource<List<SearchListItem>>): Boolean {
        return resourceSearchItems is Loading
    }
}
