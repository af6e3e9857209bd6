package app.browse;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.adapter.BaseAdapter;
import app.binding.CarouselCardBinding;


import kotlin.jvm.functions.Function1;

/**
 * The browse (guide) rows: each BrowseRow is a header plus a horizontal list of posters. A header
 * click reports the BrowseRow, a poster click its BrowseRowData.
 */
public final class BrowseAdapter extends BaseAdapter<BrowseRowViewHolder> {
   private final Function1 rowClickListener;
   private final Function1 rowDataClickListener;

   public BrowseAdapter(Function1 rowClickListener, Function1 rowDataClickListener) {
      this.rowClickListener = rowClickListener;
      this.rowDataClickListener = rowDataClickListener;
   }

   @Override
   public BrowseRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new BrowseRowViewHolder(CarouselCardBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false), this.rowClickListener, this.rowDataClickListener);
   }

   @Override
   public void onBindViewHolder(BrowseRowViewHolder holder, int position) {
      holder.bind((BrowseRow) this.getItem(position));
   }
}
