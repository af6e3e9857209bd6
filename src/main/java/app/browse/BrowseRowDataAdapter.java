package app.browse;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.adapter.BaseAdapter;
import app.binding.PosterCardBinding;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * The posters of one browse row. A click reports the BrowseRowData of the poster.
 */
public final class BrowseRowDataAdapter extends BaseAdapter<BrowseRowDataViewHolder> {
   private final Function1 rowDataClickListener;

   public BrowseRowDataAdapter(Function1 rowDataClickListener) {
      this.rowDataClickListener = rowDataClickListener;
   }

   /**
    * Replaces all posters; the row holder sets the adapter again right after, so no diff is run.
    */
   public final void setItems(List rowData) {
      this.items.clear();
      this.items.addAll(rowData);
      this.notifyDataSetChanged();
   }

   @Override
   public BrowseRowDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new BrowseRowDataViewHolder(PosterCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), this.rowDataClickListener);
   }

   @Override
   public void onBindViewHolder(BrowseRowDataViewHolder holder, int position) {
      holder.bind((BrowseRowData) this.getItem(position));
   }
}
