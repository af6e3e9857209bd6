/*
 * Finds the views of the entitlements layout once and keeps typed references to them. inflate
 * creates the layout and hands it to bind. bind looks up each required child by id in turn and
 * either builds the binding or fails with the resource name of the first id it could not find.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.peltador.tv.R;

/**
 * Holds the views of the subscription screen (layout entitlements): the plan header and the
 * subscribe and restore buttons.
 */
public final class EntitlementsBinding {
  private final LinearLayout rootView;

  public final TextView headerText;

  public final Button subscribeButton;

  public final Button restoreButton;

  private EntitlementsBinding(LinearLayout rootView, TextView headerText,
      Button subscribeButton, Button restoreButton) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.subscribeButton = subscribeButton;
    this.restoreButton = restoreButton;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static EntitlementsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false still lets the parent supply layout parameters. The view is
    // added afterwards only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.entitlements, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EntitlementsBinding bind(View rootView) {
    int id;
    // id always holds the id of the last lookup, so a break out of this block leaves the missing
    // view's id for the error message.
    missingId: {
      id = R.id.header_text;
      TextView headerText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.subscribe_button;
      Button subscribeButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (subscribeButton == null) {
        break missingId;
      }

      id = R.id.restore_button;
      Button restoreButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (restoreButton == null) {
        break missingId;
      }

      return new EntitlementsBinding((LinearLayout) rootView, headerText, subscribeButton,
          restoreButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
