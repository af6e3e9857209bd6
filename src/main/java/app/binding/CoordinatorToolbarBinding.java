/*
 * Binds a frame and a toolbar inside a layout whose root is a CoordinatorLayout; inflate builds
 * the tree and bind looks both children up by id, failing on the first one absent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CoordinatorToolbarBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final FrameLayout frame;

  public final Toolbar toolbar;

  private CoordinatorToolbarBinding(CoordinatorLayout rootView,
      FrameLayout frame, Toolbar toolbar) {
    this.rootView = rootView;
    this.frame = frame;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static CoordinatorToolbarBinding inflate(LayoutInflater inflater) {
    // No parent means the root is neither attached nor given container layout parameters.
    return inflate(inflater, null, false);
  }

  public static CoordinatorToolbarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(2131558428, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static CoordinatorToolbarBinding bind(View rootView) {
    // id holds the view looked up last; it is reported when that view is missing.
    int id;
    // The frame is checked first, so when both are missing the message names the frame.
    missingId: {
      id = 2131362250;
      FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = 2131362710;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // A root that is not a CoordinatorLayout throws ClassCastException here.
      return new CoordinatorToolbarBinding((CoordinatorLayout) rootView, frame, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
