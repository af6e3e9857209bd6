/*
 * Captures the saved states of on-screen list rows. For each visible row of a RecyclerView driven
 * by a LinearLayoutManager, a caller-supplied function turns the row's ViewHolder into a
 * LayoutManagerState, and the results are gathered into a map from id to state.
 */
package app.util;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class LayoutManagerStateSaver {
    public static final Map saveLayoutManagerStates(
            RecyclerView view,
            Function1 getLayoutManagerState) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(getLayoutManagerState, "getLayoutManagerState");
        // LinkedHashMap keeps entries in visible order; a repeated id replaces the earlier state
        // but keeps its original slot.
        LinkedHashMap acc = new LinkedHashMap();
        RecyclerView.LayoutManager currentLayoutManager = view.getLayoutManager();
        // Grid and other non-linear layout managers are not walked; the result is then an empty
        // map.
        LinearLayoutManager layoutManager = currentLayoutManager instanceof LinearLayoutManager ? (LinearLayoutManager) currentLayoutManager : null;
        if (layoutManager == null) {
            return acc;
        }
        // Example: with rows 3 to 5 on screen, the loop visits positions 3, 4 and 5.
        int position = layoutManager.findFirstVisibleItemPosition();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        // Walks the visible positions, first to last inclusive. Breaking before the increment keeps the
        // loop from overflowing at Integer.MAX_VALUE.
        if (position <= lastPosition) {
            while (true) {
                // A position without a bound ViewHolder is skipped.
                RecyclerView.ViewHolder viewHolder = view.findViewHolderForAdapterPosition(position);
                if (viewHolder != null) {
                    Intrinsics.checkNotNullExpressionValue(viewHolder, "this");
                    LayoutManagerState layoutManagerStateSaveState = (LayoutManagerState) getLayoutManagerState.invoke(viewHolder);
                    // The function returns null for rows that have nothing to save; those rows are
                    // left out of the map.
                    if (layoutManagerStateSaveState != null) {
                        acc.put(layoutManagerStateSaveState.getId(), layoutManagerStateSaveState.getState());
                    }
                }
                if (position == lastPosition) {
                    break;
                }
                position++;
            }
        }
        return acc;
    }
}
