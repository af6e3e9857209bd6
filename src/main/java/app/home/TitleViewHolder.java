/*
 * Binds an empty-list row: title, text and an optional icon drawn to the right of the title, plus
 * a play button that calls onActionClick on an optional listener.
 */
package app.home;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.peltador.tv.R;

import app.base.BaseViewHolder;

public final class TitleViewHolder extends BaseViewHolder {
	private final TextView titleView;
	private final TextView subtitleView;
	private final Button playButton;

	/**
	 * Cached drawable for iconResId, which is null when the id is 0 or the resource yields
	 * nothing.
	 */
	private Drawable icon;

	private int iconResId;

	@Nullable
	private final DownloadsAdapter listener;

	public TitleViewHolder(@NonNull View view, @Nullable DownloadsAdapter listener) {
		super(view);
		this.listener = listener;

		playButton = view.findViewById(R.id.play);
		titleView = view.findViewById(R.id.title);
		subtitleView = view.findViewById(R.id.subtitle);

		playButton.setOnClickListener(clickedView -> {
			if (listener != null) {
				listener.onActionClick();
			}
		});
	}

	private void applyIcon(int iconResId, int size) {
		// Holders are reused, so the drawable is reloaded only when the id changes, and its bounds
		// are set only then as well.
		if (this.iconResId != iconResId) {
			this.iconResId = iconResId;
			if (iconResId == 0) {
				icon = null;
			} else {
				icon = ResourcesCompat.getDrawable(itemView.getResources(), this.iconResId, itemView.getContext().getTheme());
				if (icon != null) {
					// setCompoundDrawables relies on the drawable's own bounds, so the icon is
					// sized as a square matching the title text size. For example, 42px text gives
					// 0,0,42,42.
					icon.setBounds(0, 0, size, size);
				}
			}
		}
	}

	public void bind(@NonNull EmptyRow item) {
		applyIcon(item.getIconResId(), ((int) titleView.getTextSize()));
		titleView.setText(item.getTitle());
		titleView.setCompoundDrawables(null, null, icon, null);
		subtitleView.setText(item.getText());
	}
}
