/*
 * Callback that DescriptionViewHolder calls with the id of the description row that was tapped.
 */
package app.detail;

public interface DescriptionClickListener {
    void onDescriptionClick(String id);
}
