/*
 * Gives card listeners a default selection callback that only rejects a null item and otherwise
 * does nothing, so implementers may skip overriding it.
 */
package com.peltador.tv.ui.downloads;

import kotlin.jvm.internal.Intrinsics;

import app.download.item.MovieDownloadItem;

public interface CardListener {
    default void onCardSelected(MovieDownloadItem item) { DefaultImpls.onCardSelected(this, item); }

    abstract class DefaultImpls {
        public static void onCardSelected(CardListener this_, MovieDownloadItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
        }
    }
}
