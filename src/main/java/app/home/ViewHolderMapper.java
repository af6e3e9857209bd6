/*
 * Maps a RecyclerView view holder to its saved layout state: carousel holders save their own, and
 * any other holder maps to null.
 */
package app.home;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LayoutManagerState;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ViewHolderMapper extends Lambda implements Function1 {
	public static final ViewHolderMapper INSTANCE = new ViewHolderMapper();

	@Nullable
	public final LayoutManagerState getDecorationFor(@NonNull RecyclerView.ViewHolder viewHolder) {
		Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
		CarouselViewHolder carouselHolder;
		if (viewHolder instanceof CarouselViewHolder) {
			carouselHolder = (CarouselViewHolder) viewHolder;
		} else {
			carouselHolder = null;
		}

		LayoutManagerState cr = null;
		if (carouselHolder != null) {
			// Only a CarouselViewHolder can save a layout state here, so a null result means
			// either a different holder type or a carousel that saved null.
			cr = carouselHolder.saveLayoutState();
		}

		return cr;
	}

	@Override
	public Object invoke(Object o) {
		return getDecorationFor((RecyclerView.ViewHolder) o);
	}

	ViewHolderMapper() {
		super(1);
	}
}
