/*
 * Sets a negative bottom offset on every notification row except the last, so rows overlap in the
 * list.
 */
package app.notifications;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class NotificationItemDecoration extends RecyclerView.ItemDecoration {
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.getItemOffsets(outRect, view, parent, state);
        // Negative bottom offset makes items overlap; smaller overlap on wide screens
        int i = -48;
        // Offsets in outRect are pixels; a smallest screen width of 600dp or more takes -18
        // instead of -48.
        if (parent.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            i = -18;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter != null) {
            int itemCount = adapter.getItemCount();
            // The last row keeps the offsets set by super, so the end of the list is not pulled
            // up; with no adapter attached, every row gets the overlap.
            if (parent.getChildAdapterPosition(view) == itemCount - 1) {
                return;
            }
        }
        outRect.bottom = i;
    }
}
