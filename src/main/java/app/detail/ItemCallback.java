/*
 * Single-method callback that receives a clicked item's id as a String.
 */
package app.detail;

public interface ItemCallback {
    void onItemClick(String id);
}
