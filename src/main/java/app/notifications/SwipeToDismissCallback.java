/*
 * Lets the user swipe notification rows left or right and reports the swiped row's item to a
 * listener, with dragging disabled.
 */
package app.notifications;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

public final class SwipeToDismissCallback extends ItemTouchHelper.SimpleCallback {
    private final NotificationAdapter adapter;
    private final OnNotificationSwipedListener listener;

    public SwipeToDismissCallback(OnNotificationSwipedListener listener, NotificationAdapter adapter2) {
        // Drag flags 0 disable moving; swipe flags 12 are ItemTouchHelper.LEFT (4) plus RIGHT (8).
        super(0, 12);
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(adapter2, "adapter");
        this.listener = listener;
        this.adapter = adapter2;
    }

    /**
     * Returns false because no drag direction is enabled and rows are never reordered.
     */
    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        Intrinsics.checkNotNullParameter(target, "target");
        return false;
    }

    /**
     * Resolves the item through the adapter at the holder's current position; this callback does
     * not change the adapter's list itself.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        this.listener.onNotificationSwiped(this.adapter.getNotification(viewHolder.getAdapterPosition()));
    }
}
