/*
 * Binds a FranchiseItem into a card: it sets the title to the franchise name, hides the metadata
 * line when blank, and loads the poster through the ImageLoader found from the view's context. The
 * constructor finds the three child views and installs a click listener that passes the bound
 * item's id, not the item itself, to the caller's callback. bind must therefore run before the
 * view is clicked.
 */
package app.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import app.factory.ComponentLookupKt;
import app.factory.ImageLoader;
import app.base.BaseViewHolder;
import com.peltador.tv.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FranchiseViewHolder extends BaseViewHolder {
    private final View itemView;
    /**
     * Written by each bind and read at click time; it is null before the first bind.
     */
    private FranchiseItem resultItem;
    private final TextView titleView;
    private final TextView metadataView;
    private final ImageView posterImage;

    public FranchiseViewHolder(View view,
                               final Function1 onFranchiseItemClicked) {
        super(view);

        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(onFranchiseItemClicked, "onFranchiseItemClicked");

        this.itemView = view;
        this.titleView = (TextView) view.findViewById(R.id.video_card_title_field);
        this.metadataView = (TextView) view.findViewById(R.id.video_card_text_field);
        this.posterImage = (ImageView) view.findViewById(R.id.poster_image);

        view.setOnClickListener(
                v -> handleClick(onFranchiseItemClicked, this, v)
        );
    }

    private static final void handleClick(Function1 onFranchiseItemClicked, FranchiseViewHolder viewHolder,
                                    View view) {
        Intrinsics.checkNotNullParameter(onFranchiseItemClicked, "$onFranchiseItemClicked");
        Intrinsics.checkNotNullParameter(viewHolder, "this$0");
        FranchiseItem franchiseItem = null;
        // A click before any bind throws the uninitialized-property exception, so the callback
        // does not run without an item.
        if (viewHolder.resultItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resultItem");
        } else {
            franchiseItem = viewHolder.resultItem;
        }
        onFranchiseItemClicked.invoke(franchiseItem.getId());
    }

    public void bind(FranchiseItem franchiseItem) {
        Intrinsics.checkNotNullParameter(franchiseItem, "item");

        // The item is stored first, so every later read of resultItem in this method sees this
        // same item.
        this.resultItem = franchiseItem;
        TextView titleView = this.titleView;

        if (franchiseItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resultItem");
            franchiseItem = null;
        }
        // The title takes the name; unlike the episode card, this card has no progress bar.
        titleView.setText(franchiseItem.getName());
        TextView metadataView = this.metadataView;
        FranchiseItem currentItem = this.resultItem;
        if (currentItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resultItem");
            currentItem = null;
        }
        metadataView.setText(currentItem.getMetadata());
        CharSequence charSequence = metadataView.getText();

        View view = metadataView;
        // Checks the text as the view holds it after setText. The view is GONE when that text is
        // null or StringsKt.isBlank reports it, and VISIBLE otherwise.
        boolean shouldShow = (!(charSequence == null || StringsKt.isBlank(charSequence)));
        view.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

        // The loader is fetched on each bind from the item view's context, and the image URL
        // passed to it may be null, with poster_placeholder given alongside.
        ImageLoader imageLoader = ComponentLookupKt.getComponent(this.itemView.getContext());
        FranchiseItem resolvedFranchiseItem;
        if (this.resultItem == null) {
            Intrinsics.throwUninitializedPropertyAccessException("resultItem");
            resolvedFranchiseItem = null;
        } else {
            resolvedFranchiseItem = this.resultItem;
        }

        imageLoader
                .load(resolvedFranchiseItem.getImageUrl())
                .placeholder(R.drawable.poster_placeholder)
                .into(this.posterImage);
    }
}
