/*
 * Draws a horizontal stacked bar in which each item's bar width is its portion times the
 * container's current width, and under it a three-column legend in a RecyclerView. setChartData()
 * replaces the item list, rebuilds the bars and installs a new ChartAdapter over the same list. A
 * layout listener rebuilds the bars whenever the container's width changes, so bars made before
 * the first layout, at width 0, are redrawn at the real size. ChartItem is the value type shared
 * by the bars and the legend.
 */
package com.peltador.tv.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltador.tv.R;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Normalized stacked bar chart -- base bar container and legend
 */

public final class LinearChart extends FrameLayout {

    public LinearChart(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public LinearChart(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        Intrinsics.checkNotNullParameter(context, "context");
        View root = View.inflate(getContext(), 2131558582, this);

        View findViewById = root.findViewById(R.id.chartContainer);
        Intrinsics.checkNotNullExpressionValue(findViewById, "root.findViewById(R.id.chartContainer)");
        chartContainer = (LinearLayoutCompat)findViewById;
        chartContainer.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            // Only width changes matter, because bar widths depend on the width alone; a change in
            // height alone does not rebuild.
            if (right - left != oldRight - oldLeft) {
                // Posted rather than run at once, so that the views are not removed and re-added
                // inside the layout pass that triggered the listener.
                v.post(this::rebuildBars);
            }
        });

        findViewById = root.findViewById(R.id.legendRv);
        Intrinsics.checkNotNullExpressionValue(findViewById, "root.findViewById(R.id.legendRv)");
        legendRecycler = (RecyclerView)findViewById;
        // The legend is a grid of three per row (see ChartViewHolder's gravity cycle).
        legendRecycler.setLayoutManager(new GridLayoutManager(context, 3));

        chartItems = new ArrayList();
    }

    private final LinearLayoutCompat chartContainer;
    private final RecyclerView legendRecycler;
    /**
     * Raw list of ChartItem; setChartData refills it in place and ChartAdapter holds the same list
     * object.
     */
    private final List chartItems;

    private void rebuildBars() {

        // Each call rebuilds every bar from scratch, so an empty list leaves the container empty.
        chartContainer.removeAllViews();

        for (ChartItem item : (List<ChartItem>)chartItems) {
            chartContainer.addView(createBarView(item));
        }
    }

    private View createBarView(ChartItem item) {

        double containerWidth = (double)chartContainer.getWidth();
        double portionWidth = item.getPortion();

        Double.isNaN(containerWidth);

        View bar = new View(getContext());
        // Width is truncated to whole pixels; for example, portion 0.333 in an 800 px container
        // gives 266 px. Portions are not normalized here, so widths add up to the container width
        // only if the portions add up to 1.
        bar.setLayoutParams(new LinearLayout.LayoutParams((int)(containerWidth * portionWidth), LinearLayout.LayoutParams.MATCH_PARENT));
        bar.setBackgroundColor(item.getColor());

        return bar;
    }

    private void updateLegend() {
        // A new adapter is set each time so the legend shows the whole new list.
        legendRecycler.setAdapter((RecyclerView.Adapter)(new ChartAdapter(chartItems)));
    }

    public final void setChartData(List<ChartItem> data) {

        Intrinsics.checkNotNullParameter(data, "data");

        // The list is cleared and refilled, not replaced, so the reference passed to earlier
        // adapters keeps pointing at this same list.
        chartItems.clear();
        chartItems.addAll((Collection)data);
        rebuildBars();
        updateLegend();
    }

    private static final class ChartAdapter extends RecyclerView.Adapter {

        /**
         * Set while the adapter is attached to a RecyclerView and set back to null when it is
         * detached.
         */
        private RecyclerView recyclerView;

        public ChartAdapter(List chartData) {

            Intrinsics.checkNotNullParameter(chartData, "chartData");
            this.chartData = chartData;
        }

        private final List chartData;

        public void bindItem(ChartViewHolder holder, int position) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            holder.bind((ChartItem)this.chartData.get(position), position);
        }

        public ChartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            Intrinsics.checkNotNullParameter(parent, "parent");

            View itemView = LayoutInflater.from(parent.getContext()).inflate(2131558581, parent, false);

            Intrinsics.checkNotNullExpressionValue(itemView, "from(parent.context).inf…gend_item, parent, false)");

            return new ChartViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return this.chartData.size();
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {

            Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");

            super.onAttachedToRecyclerView(recyclerView);

            this.recyclerView = recyclerView;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            this.bindItem((ChartAdapter.ChartViewHolder)holder, position);
        }

        @Override
        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {

            Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");

            super.onDetachedFromRecyclerView(recyclerView);

            this.recyclerView = null;
        }

        public static final class ChartViewHolder extends RecyclerView.ViewHolder {

            public ChartViewHolder(View view) {

                super(view);

                Intrinsics.checkNotNullParameter(view, "view");

                this.container = (LinearLayoutCompat)view.findViewById(R.id.llLegendContainer);
                this.colorView = view.findViewById(R.id.vLegend);
                this.titleView = (TextView)view.findViewById(R.id.tvLegendText);
            }

            private final LinearLayoutCompat container;
            private final View colorView;
            private final TextView titleView;

            /**
             * Picks gravity by column. With itemsPerRow 3 the default case is never reached; it
             * applies only to other row sizes.
             */
            private int computeGravity(int position, int itemsPerRow) {

                int gravity;

                switch (position % itemsPerRow) {
                    case 0:
                        gravity = 8388613;
                        break;
                    case 1:
                        gravity = 8388611;
                        break;
                    case 2:
                        gravity = 17;
                        break;
                    default:
                        gravity = 8388611;
                }

                return gravity;
            }

            public final void bind(LinearChart.ChartItem chartData, int position) {

                Intrinsics.checkNotNullParameter(chartData, "chartData");

                // The position is shifted by one before the modulo, so legend positions 0, 1 and 2
                // get 8388611, 17 and 8388613, and position 3 starts the cycle again with 8388611.
                this.container.setGravity(this.computeGravity(position + 1, 3));
                this.colorView.setBackgroundColor(chartData.getColor());
                this.titleView.setText((CharSequence)chartData.getLegendTitle());
            }
        }
    }


    /**
     * Immutable value for one segment: portion is the fraction of the container width, legendTitle
     * is the legend text and color fills both the bar and the legend swatch.
     */
    public static final class ChartItem {

        public ChartItem(double portion, String legendTitle, int color) {

            Intrinsics.checkNotNullParameter(legendTitle, "legendTitle");

            this.portion = portion;
            this.legendTitle = legendTitle;
            this.color = color;
        }

        private final double portion;
        private final String legendTitle;
        private final int color;

        public final int getColor() { return color;}

        public final String getLegendTitle() {
            return this.legendTitle;
        }

        public final double getPortion() {
            return this.portion;
        }

        @Override
        public boolean equals(Object other) {

            if (this == other) {
                return true;
            } else if (!(other instanceof ChartItem)) {
                return false;
            } else {

                ChartItem that = (ChartItem)other;

                // Double.compare makes NaN equal to NaN and tells 0.0 apart from -0.0, unlike ==.
                if (Double.compare(this.portion, that.portion) != 0) {
                    return false;
                }

                if (!Intrinsics.areEqual(this.legendTitle, that.legendTitle)) {
                    return false;
                }

                return this.color == that.color;
            }
        }

        @Override
        public int hashCode() {

            // Double.hashCode matches the Double.compare equality used in equals, so equal items
            // always hash alike.
            int result = Double.hashCode(this.portion);

            result = result * 31 + this.legendTitle.hashCode();
            result = result * 31 + this.color;

            return result;

        }

        @Override
        public String toString() {
            return "ChartItem(portion=" + this.portion + ", legendTitle=" + this.legendTitle + ", color=" + this.color + ")";
        }

    }

}
