/*
 * Callback for acting on a series download item; the default implementation only rejects a null
 * item and does nothing else.
 */
package com.peltador.tv.ui.downloads;

import kotlin.jvm.internal.Intrinsics;

import app.download.item.SeriesDownloadItem;

public interface DownloadItemListener {
   default void onItemAction(SeriesDownloadItem item) { ItemListenerDefaults.validateItem(this, item); }

   abstract class ItemListenerDefaults {
      /**
       * Does nothing beyond passing item to Intrinsics.checkNotNullParameter.
       */
      public static void validateItem(DownloadItemListener listener, SeriesDownloadItem item) {
         Intrinsics.checkNotNullParameter(item, "item");
      }
   }
}
