/*
 * Stateless single-instance function that maps a RecyclerView view holder to the layout state it
 * saves. Only BrowseRowViewHolder instances produce a LayoutManagerState; any other holder type
 * maps to null, so callers must handle null results.
 */
package com.peltador.tv.ui.home;

import app.browse.BrowseRowViewHolder;
import app.util.LayoutManagerState;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class BrowseViewHolderMapper extends Lambda implements Function1 {

    /**
     * Shared instance; the class holds no fields, so one object serves every caller.
     */
    public static final BrowseViewHolderMapper instance;

    static {
        instance = new BrowseViewHolderMapper();
    }

    public final LayoutManagerState mapViewHolder(RecyclerView.ViewHolder viewHolder) {
        Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
        BrowseRowViewHolder browseRowViewHolder = null;
        // The instanceof test is what lets non-browse holders fall through to the null result
        // instead of failing the cast.
        if (viewHolder instanceof BrowseRowViewHolder) {
            browseRowViewHolder = (BrowseRowViewHolder) viewHolder;
        }
        if (browseRowViewHolder != null) {
            return browseRowViewHolder.saveLayoutState();
        }
        return null;
    }

    @Override
    public Object invoke(Object obj) {
        return mapViewHolder((RecyclerView.ViewHolder) obj);
    }

    BrowseViewHolderMapper() {
        super(1);
    }
}
