/*
 * Keeps the rows of a RecyclerView in one list of DiffableItem, and every count, view type and
 * item lookup reads that list. submitList is the only shown way to change it. It copies the old
 * rows, has DiffUtil compare them with the new ones, swaps the list contents and then sends the
 * computed inserts, removals, moves and changes to the adapter.
 */
package app.adapter;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of DiffableItem. submitList diffs the new list against the current one
 * and dispatches only the changes; the view type of a row is its item's getViewType.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected final List<DiffableItem> items = new ArrayList<>();

    public DiffableItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * Example: old rows with ids A, B and new rows B, C give a removal of A and an insertion of C.
     * B is rebound only if it is not equal to its old self.
     */
    public void submitList(final List<DiffableItem> newItems) {
        final List<DiffableItem> oldItems = new ArrayList<>(items);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                return oldItems.get(oldItemPosition).areItemsTheSame(newItems.get(newItemPosition));
            }

            @Override
            public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                return oldItems.get(oldItemPosition).areContentsTheSame(newItems.get(newItemPosition));
            }
        });
        // The list must already hold the new rows when dispatchUpdatesTo runs, because the
        // notifications make RecyclerView read getItemCount and getItem again.
        items.clear();
        items.addAll(newItems);
        result.dispatchUpdatesTo(this);
    }
}
