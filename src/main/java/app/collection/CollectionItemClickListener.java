/*
 * Callback that receives the CollectionItem of a card the user tapped.
 */
package app.collection;

public interface CollectionItemClickListener {

    void onItemClick(CollectionItem collectionItem);
}
