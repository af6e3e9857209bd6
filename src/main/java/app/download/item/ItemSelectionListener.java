/*
 * Callback receiving the download-list row that was selected.
 */
package app.download.item;

public interface ItemSelectionListener {
    void onItemSelected(Item item);
}
