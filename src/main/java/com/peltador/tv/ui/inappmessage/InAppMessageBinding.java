/*
 * Binds the three views of the in-app message layout. inflate always inflates without attaching,
 * adds the root to the parent only when asked, and hands it to bind. bind looks up the title, text
 * and button by id in that order and either builds the binding or throws.
 */
package com.peltador.tv.ui.inappmessage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltador.tv.R;

/**
 * View binding of InAppMessageActivity (layout activity_in_app_message): title, message, button.
 */
public final class InAppMessageBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView title;

  public final TextView message;

  public final Button button;

  private InAppMessageBinding(LinearLayout rootView, TextView title, TextView message, Button button) {
    this.rootView = rootView;
    this.title = title;
    this.message = message;
    this.button = button;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static InAppMessageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static InAppMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so the root itself comes back. Because the root is added
    // here instead, a true flag with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_in_app_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first of the three views that is missing.
   */
  public static InAppMessageBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of the labeled block with id still holding the missing view's
    // id, while success returns from inside the block.
    missingId: {
      id = R.id.in_app_message_title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.in_app_message_text;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.in_app_message_button;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new InAppMessageBinding((LinearLayout) rootView, title, message, button);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
