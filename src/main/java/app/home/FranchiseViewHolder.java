/*
 * Shows a franchise card: bind stores the item and loads its image URL into the image view, and a
 * click reports the stored item's id to an optional listener.
 */
package app.home;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peltador.tv.R;

import app.factory.ComponentLookupKt;
import app.base.BaseViewHolder;
import kotlin.jvm.internal.Intrinsics;

public final class FranchiseViewHolder extends BaseViewHolder {
	private final ImageView imageView;

	@Nullable
	private final FranchiseListener listener;

	/**
	 * Set by bind and read by the click handler, so a click before the first bind throws an
	 * uninitialized-property exception.
	 */
	private FranchiseItem franchiseItem;

	public FranchiseViewHolder(@NonNull View view, @Nullable FranchiseListener listener) {
		super(view);
		this.listener = listener;
		this.imageView = view.findViewById(R.id.image);

		itemView.setOnClickListener(clickedView -> {
			if (listener != null) {
				FranchiseItem item = franchiseItem;
				if (item == null) {
					Intrinsics.throwUninitializedPropertyAccessException("franchiseItem");
				}
				listener.onFranchiseClick(item.getId());
			}
		});
	}

	public void bind(@NonNull FranchiseItem item) {
		this.franchiseItem = item;
		// The card placeholder drawable shows until the image has loaded.
		ComponentLookupKt.getComponent(itemView.getContext())
				.load(item.getImageUrl())
				.placeholder(R.drawable.card_placeholder)
				.into(imageView);
	}
}
