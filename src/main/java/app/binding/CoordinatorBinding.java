/*
 * Binds the coordinator layout to typed fields: a CoordinatorLayout root with an app bar, a
 * collapsing toolbar, a toolbar and two FrameLayouts. inflate creates the tree without letting the
 * inflater attach it, optionally adds it to parent, and then calls bind. bind checks five IDs in a
 * fixed order and stops at the first one that is absent. It reports that ID's resource name in a
 * NullPointerException.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.peltador.tv.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CoordinatorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final Toolbar toolbar;

  private CoordinatorBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FrameLayout container, @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull FrameLayout contentFrame, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.container = container;
    this.collapsingToolbar = collapsingToolbar;
    this.contentFrame = contentFrame;
    this.toolbar = toolbar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoordinatorBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the CoordinatorLayout root; with true the inflater
    // would hand back parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.coordinator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoordinatorBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      // Lookups run appBar, barContainer, collapsingToolbar, contentFrame, toolbar, and only the
      // earliest missing one is reported. For example, with contentFrame and toolbar both absent,
      // the message names contentFrame.
      id = R.id.appBar;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // The container field is resolved from barContainer, so renaming that ID in the layout
      // breaks this lookup.
      id = R.id.barContainer;
      FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar =
          (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.contentFrame;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a CoordinatorLayout,
      // and it runs only after all five children were found.
      return new CoordinatorBinding((CoordinatorLayout) rootView, appBar, container,
          collapsingToolbar, contentFrame, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
