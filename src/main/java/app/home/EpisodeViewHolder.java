/*
 * Holds a list row view for an episode item, looking up its image view and passing clicks on to an
 * optional franchise listener.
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

public final class EpisodeViewHolder extends BaseViewHolder {
	private final ImageView imageView;

	@Nullable
	private final FranchiseListener listener;

	public EpisodeViewHolder(@NonNull View view, @Nullable FranchiseListener listener) {
		super(view);
		this.listener = listener;
		// The image view is looked up once per holder, since holders are reused across binds.
		this.imageView = view.findViewById(R.id.image);

		itemView.setOnClickListener(clickedView -> {
			// When no listener is attached, clicks are ignored.
			if (listener != null) {
				// The episode item is never stored, so a click always fails here.
				Intrinsics.throwUninitializedPropertyAccessException("episodeItem");
				listener.onEpisodeClick(null);
			}
		});
	}

	public void bind(@NonNull EpisodeItem item) {
		ComponentLookupKt.getComponent(itemView.getContext());
		// Binding episode items is not supported.
		throw new NullPointerException();
	}
}
