package app.home;

/**
 * Receives the click on an empty row's action button (TitleViewHolder).
 */
public interface DownloadsAdapter {
	void onActionClick();
}
