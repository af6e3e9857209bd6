package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltador.tv.R;

import app.adapter.BaseAdapter;
import app.binding.RowCardBinding;

/**
 * The rows of the user's lists: a ListRow (view type 2) is a carousel of cards, an EmptyRow
 * (view type 1) a title and text with an action button.
 */
public final class HomeAdapter extends BaseAdapter<RecyclerView.ViewHolder> {
	private final Listener listener;

	public HomeAdapter(Listener listener) {
		this.listener = listener;
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == 2) {
			return new CarouselViewHolder(RowCardBinding.inflate(inflater, parent, false), new FranchiseListener() {
				@Override
				public void onFranchiseClick(String franchiseId) {
					listener.onFranchiseSelected(franchiseId);
				}

				@Override
				public void onEpisodeClick(EpisodeItem episodeItem) {
					listener.onEpisodeSelected(episodeItem);
				}
			});
		}
		View view = inflater.inflate(R.layout.layout_empty_row, parent, false);
		return new TitleViewHolder(view, () -> listener.onRefresh());
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof CarouselViewHolder) {
			((CarouselViewHolder) holder).bind((ListRow) getItem(position));
		} else if (holder instanceof TitleViewHolder) {
			((TitleViewHolder) holder).bind((EmptyRow) getItem(position));
		}
	}

	/**
	 * What the rows report: a card click, or the empty row's action (refresh).
	 */
	public interface Listener {
		void onEpisodeSelected(@NonNull EpisodeItem episodeItem);

		void onFranchiseSelected(@NonNull String franchiseId);

		void onRefresh();
	}
}
