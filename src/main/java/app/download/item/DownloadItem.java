/*
 * Base for list rows backed by a downloaded video, exposing its VideoData and a settable
 * DownloadState that subclasses store.
 */
package app.download.item;

import app.download.model.DownloadState;
import app.download.model.VideoData;

public abstract class DownloadItem extends Item {

   public DownloadItem() {
      super(null);
   }

   public abstract DownloadState getDownloadStatus();

   public abstract VideoData getMetaData();

   public abstract void setDownloadStatus(DownloadState downloadState);
}
