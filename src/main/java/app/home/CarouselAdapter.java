/*
 * The RecyclerView adapter for one carousel row. setItems feeds the list in. Every holder is built
 * from the same card layout. Binding casts the item at each position to the type its holder
 * expects. Both kinds of holder report clicks to the one FranchiseListener given at construction.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltador.tv.R;

import java.util.List;

import app.adapter.BaseAdapter;

/**
 * The cards of one carousel row. View type 0 is a franchise card; any other type an episode card.
 */
public final class CarouselAdapter extends BaseAdapter<RecyclerView.ViewHolder> {
	/**
	 * Shared by every holder this adapter creates.
	 */
	private final FranchiseListener listener;

	public CarouselAdapter(FranchiseListener listener) {
		this.listener = listener;
	}

	/**
	 * Replaces the cards through the diff of BaseAdapter.submitList.
	 */
	public final void setItems(@NonNull List items) {
		submitList(items);
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// One layout serves both card kinds; only the holder class differs.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_franchise_card, parent, false);
		if (viewType == 0) {
			return new FranchiseViewHolder(view, listener);
		}
		return new EpisodeViewHolder(view, listener);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		// Dispatch goes by the holder's class. An item whose type does not match its holder fails
		// the cast.
		if (holder instanceof FranchiseViewHolder) {
			((FranchiseViewHolder) holder).bind((FranchiseItem) getItem(position));
		} else if (holder instanceof EpisodeViewHolder) {
			((EpisodeViewHolder) holder).bind((EpisodeItem) getItem(position));
		}
	}
}
