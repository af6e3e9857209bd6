package com.peltador.tv.ui.downloads;

import h7.k_2;

import app.download.item.SeriesDownloadItem;

/**
 * Receives a row's SeriesDownloadItem when an action is taken on it.
 */
public interface DownloadItemListener {
   void onItemAction(SeriesDownloadItem item);

   abstract class ItemListenerDefaults {
      /**
       * Does nothing beyond passing item to k_2.f.
       */
      public static void validateItem(DownloadItemListener listener, SeriesDownloadItem item) {
         k_2.f(item, "item");
      }
   }
}
