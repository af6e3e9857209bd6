/*
 * Shows a DescriptionItem in an ExpandableTextView and reports taps on that text to an optional
 * DescriptionClickListener. The constructor looks up the view, installs the click handler and sets
 * the Open Sans regular font. bind then stores the item, sets its text and calls collapse or
 * expand based on the item's flag. The click path reads the stored item, so a tap is only reported
 * after bind has run at least once.
 */
package app.detail;

import android.content.Context;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import app.base.BaseViewHolder;
import logging.Logger2;

import com.peltador.tv.R;
import com.peltador.tv.ui.widget.ExpandableTextView;

import org.jetbrains.annotations.NotNull;

public final class DescriptionViewHolder extends BaseViewHolder {
    private final DescriptionClickListener listener;
    private final ExpandableTextView textView;
    /**
     * Set only by bind and read by handleClick; it holds the most recently bound row.
     */
    private DescriptionItem descriptionItem;

    public DescriptionViewHolder(@NotNull View itemView, DescriptionClickListener listener) {
        super(itemView);

        this.listener = listener;
        this.textView = (ExpandableTextView)itemView.findViewById(R.id.tv_desc);
        this.textView.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                DescriptionViewHolder.handleClick(DescriptionViewHolder.this, it);
            }
        });

        final ExpandableTextView expandableTextView = this.textView;
        final Context context = itemView.getContext();

        expandableTextView.setTypeface(ResourcesCompat.getFont(context, R.font.opensans_regular));
    }

    /**
     * Without a listener a tap does nothing. Otherwise the id reported is the id of the item from
     * the latest bind, not a value captured when the handler was installed.
     */
    private static final void handleClick(DescriptionViewHolder holder, View it) {
        if (holder.listener != null) {
            String id = holder.descriptionItem.getId();
            holder.listener.onDescriptionClick(id);
        }

    }

    public void bind(@NotNull DescriptionItem item) {
        this.descriptionItem = item;
        Logger2.log("descriptionItem.expanded = " + item.isExpanded());
        // The text is set before the collapse or expand call, so that call acts on the new
        // description.
        this.textView.setText(this.descriptionItem.getDescription());
        if (this.descriptionItem.isExpanded()) {
            this.textView.collapse();
        } else {
            this.textView.expand();
        }

    }
}
