/*
 * Defines the fixed set of looks the download button can take, each a subtype with one shared
 * INSTANCE. DownloadButton.setButtonState tells them apart by comparing against those instances,
 * and DownloadViewHolder chooses which one to pass.
 */
package com.peltador.tv.ui.downloads;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class DownloadButtonState {
   /**
    * The private no-argument constructor is reached only through the marker constructor below,
    * which the nested subtypes call with null.
    */
   private DownloadButtonState() {
   }

   public DownloadButtonState(DefaultConstructorMarker marker) {
      this();
   }

   public static final class Ready extends DownloadButtonState {
      /**
       * Each subtype's private constructor keeps INSTANCE the only object of that class, which
       * makes the equality checks in DownloadButton reliable.
       */
      public static final DownloadButtonState.Ready INSTANCE = new DownloadButtonState.Ready();

      private Ready() {
         super(null);
      }
   }

   public static final class Queued extends DownloadButtonState {
      public static final DownloadButtonState.Queued INSTANCE = new DownloadButtonState.Queued();

      private Queued() {
         super(null);
      }
   }

   public static final class Downloading extends DownloadButtonState {
      public static final DownloadButtonState.Downloading INSTANCE = new DownloadButtonState.Downloading();

      private Downloading() {
         super(null);
      }
   }

   public static final class Paused extends DownloadButtonState {
      public static final DownloadButtonState.Paused INSTANCE = new DownloadButtonState.Paused();

      private Paused() {
         super(null);
      }
   }

   public static final class Completed extends DownloadButtonState {
      public static final DownloadButtonState.Completed INSTANCE = new DownloadButtonState.Completed();

      private Completed() {
         super(null);
      }
   }

   public static final class Expired extends DownloadButtonState {
      public static final DownloadButtonState.Expired INSTANCE = new DownloadButtonState.Expired();

      private Expired() {
         super(null);
      }
   }

   public static final class Unavailable extends DownloadButtonState {
      public static final DownloadButtonState.Unavailable INSTANCE = new DownloadButtonState.Unavailable();

      private Unavailable() {
         super(null);
      }
   }
}
