/*
 * Binds a layout whose root FrameLayout doubles as its content view and which holds one included
 * layout, bound through ProgressBarBinding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameContainerBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final FrameLayout content;

  public final ProgressBarBinding footer;

  private FrameContainerBinding(FrameLayout rootView, FrameLayout content,
      ProgressBarBinding footer) {
    this.rootView = rootView;
    this.content = content;
    this.footer = footer;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static FrameContainerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FrameContainerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558433, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FrameContainerBinding bind(View rootView) {
    // id holds the view looked up last; it is reported when that view is missing.
    int id;
    missingId: {
      // content is the root itself, cast without any lookup, so content and getRoot() return the
      // same object, and a non-FrameLayout root throws ClassCastException here before the footer
      // is searched.
      FrameLayout content = (FrameLayout) rootView;

      // The footer is the only lookup, so a missing view is always reported under this id.
      id = 2131362534;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, on the found child view.
      ProgressBarBinding footer_ = ProgressBarBinding.bind(footer);

      return new FrameContainerBinding((FrameLayout) rootView, content, footer_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
