/*
 * Binds the retry button of the offline layout. inflate inflates without attaching, adds the root
 * to the parent only when asked, and passes it to bind. bind looks the button up by id and throws
 * NullPointerException if it is absent.
 */
package com.peltador.tv.ui.offline;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltador.tv.R;

/**
 * View binding of the offline screen (layout fragment_offline): its retry button.
 */
public final class OfflineBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button retryButton;

  private OfflineBinding(ConstraintLayout rootView, Button retryButton) {
    this.rootView = rootView;
    this.retryButton = retryButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static OfflineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false and added below, so a true flag with a null parent throws
    // at addView.
    View root = inflater.inflate(R.layout.fragment_offline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the retry button when the layout has none.
   */
  public static OfflineBinding bind(View rootView) {
    int id = R.id.retry_button;
    Button retryButton = (Button) ViewBindings.findChildViewById(rootView, id);
    if (retryButton == null) {
      // getResourceName yields the full package:type/entry name used in the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root must be a ConstraintLayout, or this cast throws ClassCastException.
    return new OfflineBinding((ConstraintLayout) rootView, retryButton);
  }
}
