/*
 * Maps a search resource to true when its item list is missing or empty, so null data counts as
 * empty.
 */
package com.peltador.tv.ui.search

import app.core2.Resource
import app.search.BaseItem as SearchListItem

object EmptyResultsFilter : (Resource<List<SearchListItem>>) -> Boolean {
    override fun invoke(resourceSearchItems: Resource<List<SearchListItem>>): Boolean {
        return resourceSearchItems.data?.isEmpty() ?: true
    }
}
