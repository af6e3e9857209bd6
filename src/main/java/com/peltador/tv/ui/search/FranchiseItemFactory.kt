/*
 * Turns an id and name into a franchise search item that carries the image given at construction.
 */
package com.peltador.tv.ui.search

import app.search.FranchiseItem as FranchiseSearchItem

class FranchiseItemFactory(private val image: String?) : (String, String) -> FranchiseSearchItem {
    override fun invoke(id: String, name: String) = FranchiseSearchItem(id, name, null, image)
}
