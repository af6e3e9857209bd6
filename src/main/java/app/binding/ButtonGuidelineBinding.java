/*
 * Gives typed access to eight child views of a layout rooted at a ConstraintLayout: a button, two
 * guidelines, three images and two text views. inflate creates the tree from its layout resource
 * and calls bind. bind resolves each child by id and either builds the binding or throws, naming
 * the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonGuidelineBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button button;

  public final Guideline guidelineEnd;

  public final Guideline guidelineStart;

  public final ImageView imageFirst;

  public final ImageView imageSecond;

  public final ImageView imageThird;

  public final TextView titleFirst;

  public final TextView titleSecond;

  /**
   * The three ImageViews, two Guidelines and two TextViews share types, so the compiler cannot
   * catch a misordered call; guidelineStart comes after the images here though its field is
   * declared earlier, and bind must follow this order.
   */
  private ButtonGuidelineBinding(ConstraintLayout rootView, Button button,
      Guideline guidelineEnd, ImageView imageFirst, ImageView imageSecond,
      ImageView imageThird, Guideline guidelineStart,
      TextView titleFirst, TextView titleSecond) {
    this.rootView = rootView;
    this.button = button;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.titleFirst = titleFirst;
    this.titleSecond = titleSecond;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ButtonGuidelineBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container layout parameters and stays detached.
    return inflate(inflater, null, false);
  }

  public static ButtonGuidelineBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters here; adding to it is a separate step, so bind
    // always receives the inflated root whichever way attachToParent is set.
    View root = inflater.inflate(2131558429, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ButtonGuidelineBinding bind(View rootView) {
    // id holds the view looked up last; it is reported when that view is missing.
    int id;
    // Example: if imageSecond is absent, then button, guidelineEnd and imageFirst were found, id
    // holds imageSecond's value, and imageThird onward are skipped.
    missingId: {
      id = 2131361841;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131361905;
      Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = 2131361986;
      ImageView imageFirst = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = 2131362278;
      ImageView imageSecond = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = 2131362279;
      ImageView imageThird = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      id = 2131362714;
      Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = 2131362783;
      TextView titleFirst = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleFirst == null) {
        break missingId;
      }

      id = 2131362784;
      TextView titleSecond = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleSecond == null) {
        break missingId;
      }

      return new ButtonGuidelineBinding((ConstraintLayout) rootView, button, guidelineEnd,
          imageFirst, imageSecond, imageThird, guidelineStart, titleFirst, titleSecond);
    }
    // The message names the view by its resource name rather than the raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
