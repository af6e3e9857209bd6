/*
 * Renders a blocking screen from Intent extras: onCreate inflates the binding, copies
 * WARNING_TITLE, WARNING_DESCRIPTION and BUTTON_TITLE into three text views, and makes the button
 * open DEEP_LINK_URL. Subclasses supply those extras through their own createIntent methods and
 * add their behaviour after calling super.onCreate. That call must come first, because getBinding
 * throws until the binding has been set.
 */
package com.peltador.tv.ui.blocking;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.binding.ButtonGuidelineBinding;
import app.factory.BaseActivity;
import app.util.ActionMenu;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseBlockingActivity extends BaseActivity {
   public static final BaseBlockingActivity.Companion Companion = new BaseBlockingActivity.Companion(null);
   protected ButtonGuidelineBinding binding;

   private static final void openDeepLink(BaseBlockingActivity activity, View view) {
      String url = activity.getIntent().getStringExtra("DEEP_LINK_URL");
      // A missing extra makes the button do nothing, rather than passing a null URL on.
      if(url != null) {
         ActionMenu.openUrl(activity, url);
      }
   }

   /**
    * Returns the binding set in onCreate; before that it throws an uninitialized-property
    * exception, so the trailing null return is never reached.
    */
   protected final ButtonGuidelineBinding getBinding() {
      ButtonGuidelineBinding binding = this.binding;
      if(binding != null) {
         return binding;
      }
      Intrinsics.throwUninitializedPropertyAccessException("binding");
      return null;
   }

   protected final void setBinding(ButtonGuidelineBinding binding) {
      this.binding = binding;
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ButtonGuidelineBinding inflated = ButtonGuidelineBinding.inflate(this.getLayoutInflater());
      this.setBinding(inflated);
      this.setContentView(this.getBinding().getRoot());
      TextView title = this.getBinding().titleSecond;
      String warningTitle = this.getIntent().getStringExtra("WARNING_TITLE");
      // A missing extra shows empty text rather than null; the same holds for the description and
      // the button label below.
      title.setText(warningTitle == null ? "" : warningTitle);
      TextView description = this.getBinding().titleFirst;
      String warningDescription = this.getIntent().getStringExtra("WARNING_DESCRIPTION");
      description.setText(warningDescription == null ? "" : warningDescription);
      TextView button = this.getBinding().button;
      String buttonTitle = this.getIntent().getStringExtra("BUTTON_TITLE");
      button.setText(buttonTitle != null ? buttonTitle : "");
      BaseBlockingActivity activity = this;
      this.getBinding().button.setOnClickListener(view -> openDeepLink(activity, view));
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
