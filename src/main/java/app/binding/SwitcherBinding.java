/*
 * Binds the switcher layout, a ViewSwitcher root with two included rows. bind finds each row by ID
 * and wraps it, the header in InputRowBinding and the footer in ButtonTextRowBinding, so their
 * inner views are reached through those nested objects. The root is kept as rootView and also
 * exposed as contentSwitcher.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peltador.tv.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitcherBinding implements ViewBinding {
  @NonNull
  private final ViewSwitcher rootView;

  @NonNull
  public final InputRowBinding header;

  @NonNull
  public final ButtonTextRowBinding footer;

  @NonNull
  public final ViewSwitcher contentSwitcher;

  private SwitcherBinding(@NonNull ViewSwitcher rootView, @NonNull InputRowBinding header,
      @NonNull ButtonTextRowBinding footer, @NonNull ViewSwitcher contentSwitcher) {
    this.rootView = rootView;
    this.header = header;
    this.footer = footer;
    this.contentSwitcher = contentSwitcher;
  }

  @NonNull
  public ViewSwitcher getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the ViewSwitcher as the returned view that bind casts.
    View root = inflater.inflate(R.layout.switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitcherBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      // The header row is located by the container ID. The view with that ID must contain button,
      // password_input and input_layout, or InputRowBinding.bind throws its own
      // NullPointerException.
      id = R.id.container;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      InputRowBinding headerBinding = InputRowBinding.bind(header);

      // The footer must contain row_button and text_view for ButtonTextRowBinding.bind to succeed.
      id = R.id.switcher_footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      ButtonTextRowBinding footerBinding = ButtonTextRowBinding.bind(footer);

      // The cast is taken only after both rows are found, and a root that is not a ViewSwitcher
      // throws ClassCastException.
      ViewSwitcher contentSwitcher = (ViewSwitcher) rootView;

      return new SwitcherBinding((ViewSwitcher) rootView, headerBinding, footerBinding,
          contentSwitcher);
    }
    // Only failures of the two top-level lookups reach here; failures inside the nested binds
    // throw from those methods.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
