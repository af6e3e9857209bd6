/*
 * Binds the content_section layout: a FrameLayout root holding two included sub-layouts and a
 * RecyclerView. bind finds the header and footer views by ID and wraps each in its own binding
 * class, so their inner views are reached through those nested objects; then it finds the list.
 * inflate builds the tree and delegates to bind. The first missing ID stops the process with an
 * exception naming it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.peltador.tv.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ContentSectionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This holds the same object as rootView, so the root is exposed under this name as well.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ShimmerPlaceholderBinding header;

  @NonNull
  public final ItemOverlayBinding footer;

  @NonNull
  public final RecyclerView recyclerView;

  private ContentSectionBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout container,
      @NonNull ShimmerPlaceholderBinding header, @NonNull ItemOverlayBinding footer,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.container = container;
    this.header = header;
    this.footer = footer;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentSectionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the section root and not parent;
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.content_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root is cast rather than looked up, because findChildViewById searches only beneath
      // the root. A root that is not a FrameLayout throws ClassCastException here, before any
      // child lookup.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.header;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Wrapping happens only after the null check, so the nested bind is never handed null.
      ShimmerPlaceholderBinding headerBinding = ShimmerPlaceholderBinding.bind(header);

      id = R.id.footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      ItemOverlayBinding footerBinding = ItemOverlayBinding.bind(footer);

      // The list's ID is section_list, although the field is named recyclerView.
      id = R.id.section_list;
      RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ContentSectionBinding((FrameLayout) rootView, container, headerBinding,
          footerBinding, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
