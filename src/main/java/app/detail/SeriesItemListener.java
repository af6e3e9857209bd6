/*
 * Callbacks for a series list: one receives the selected TrailerItem, the other receives the
 * ShareData of an action.
 */
package app.detail;

public interface SeriesItemListener  {
    void onSeriesSelected(TrailerItem item);

    void onSeriesAction(ShareData data);
}
