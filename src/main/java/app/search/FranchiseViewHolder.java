package app.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.factory.ComponentLookupKt;
import app.factory.ImageLoader;
import app.list.BaseViewHolder;
import g7.l_2;
import h7.k_2;
import o7.m_2;

/**
 * Binds a FranchiseItem to a card. Unlike the episode card, the title is the item's own name and
 * there is no progress bar.
 */
public final class FranchiseViewHolder extends BaseViewHolder {
    private final View itemView;
    private FranchiseItem resultItem;
    private final TextView titleView;
    private final TextView metadataView;
    private final ImageView posterImage;

    public FranchiseViewHolder(View view,
                               final l_2 onFranchiseItemClicked) {
        super(view);

        k_2.f(view, "view");
        k_2.f(onFranchiseItemClicked, "onFranchiseItemClicked");

        this.itemView = view;
        this.titleView = (TextView) view.findViewById(R.id.video_card_title_field);
        this.metadataView = (TextView) view.findViewById(R.id.video_card_text_field);
        this.posterImage = (ImageView) view.findViewById(R.id.poster_image);

        // On click, the callback receives only the franchise id, taken from whichever item is
        // bound at that moment.
        view.setOnClickListener(
                v -> handleClick(onFranchiseItemClicked, this, v)
        );
    }

    private static final void handleClick(l_2 onFranchiseItemClicked, FranchiseViewHolder viewHolder,
                                    View view) {
        k_2.f(onFranchiseItemClicked, "$onFranchiseItemClicked");
        k_2.f(viewHolder, "this$0");
        FranchiseItem franchiseItem = null;
        if (viewHolder.resultItem == null) {
            k_2.s("resultItem");
        } else {
            franchiseItem = viewHolder.resultItem;
        }
        onFranchiseItemClicked.invoke(franchiseItem.getId());
    }

    public void bind(FranchiseItem franchiseItem) {
        k_2.f(franchiseItem, "item");

        this.resultItem = franchiseItem;
        TextView titleView = this.titleView;

        if (franchiseItem == null) {
            k_2.s("resultItem");
            franchiseItem = null;
        }
        titleView.setText(franchiseItem.getName());
        TextView metadataView = this.metadataView;
        FranchiseItem currentItem = this.resultItem;
        if (currentItem == null) {
            k_2.s("resultItem");
            currentItem = null;
        }
        metadataView.setText(currentItem.getMetadata());
        CharSequence charSequence = metadataView.getText();

        View view = metadataView;
        // Checks the text as the view holds it after setText. The view is GONE when that text is
        // null or m_2.u reports it, and VISIBLE otherwise.
        boolean shouldShow = (!(charSequence == null || m_2.u(charSequence)));
        view.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        ImageLoader imageLoader = ComponentLookupKt.getComponent(this.itemView.getContext());
        FranchiseItem resolvedFranchiseItem;
        if (this.resultItem == null) {
            k_2.s("resultItem");
            resolvedFranchiseItem = null;
        } else {
            resolvedFranchiseItem = this.resultItem;
        }

        // The placeholder stays visible until the poster loads.
        imageLoader
                .load(resolvedFranchiseItem.getImageUrl())
                .placeholder(R.drawable.poster_placeholder)
                .into(this.posterImage);
    }
}
