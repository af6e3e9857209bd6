/*
 * Cast expanded-controls screen that requests portrait orientation when a boolean resource is
 * false, then scales the background image to fit its view. It logs a warning when the layout has
 * no such image.
 */
package com.peltador.tv.ui.cast;

import android.os.Bundle;
import android.widget.ImageView;

import com.peltador.tv.R;
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity;

import logging.Logger2;

public final class CastExpandedControllerActivity extends ExpandedControllerActivity {
   private final void lockPortraitOnPhones() {
      if(!this.getResources().getBoolean(2131034120)) {
         // 1 is portrait orientation
         this.setRequestedOrientation(1);
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      // The orientation is requested before super.onCreate, so it is already set when the parent
      // class builds its views.
      this.lockPortraitOnPhones();
      super.onCreate(savedInstanceState);
      ImageView image = (ImageView)this.findViewById(R.id.image);
      if(image != null) {
         image.setScaleType(ImageView.ScaleType.FIT_CENTER);
      } else {
         Logger2.warn("Unable to load background image on ExpandedControlsActivity.");
      }
   }
}
