package app.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common base of the list view holders. Each subclass declares its own bind(item) for its item
 * type; adapters cast the holder before calling it.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
