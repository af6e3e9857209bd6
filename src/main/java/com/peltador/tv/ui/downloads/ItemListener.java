/*
 * Gives item listeners a default episode-selection callback that only rejects a null item and
 * otherwise does nothing, so implementers may skip overriding it.
 */
package com.peltador.tv.ui.downloads;

import kotlin.jvm.internal.Intrinsics;

import app.download.item.EpisodeDownloadItem;

public interface ItemListener {
    default void onItemSelected(EpisodeDownloadItem item) { DefaultImpls.onItemSelected(this, item); }

    abstract class DefaultImpls {
        public static void onItemSelected(ItemListener this_, EpisodeDownloadItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
        }
    }
}
