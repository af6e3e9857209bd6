/*
 * Gives typed access to the app bar, collapsing toolbar, frame, image, list, stub and toolbar of a
 * layout rooted at a CoordinatorLayout, plus a nested SpinnerBinding for one included child. bind
 * resolves the children by id in order and hands the included view to SpinnerBinding.bind. Any
 * missing view at this level throws.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.peltador.tv.ui.widget.OverlayRatioImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CollapsingAppBarBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final AppBarLayout appBar;

  public final CollapsingToolbarLayout collapsingToolbar;

  /**
   * Holds the nested binding built from the included child view, rather than the view itself.
   */
  public final SpinnerBinding content;

  public final FrameLayout frame;

  public final OverlayRatioImageView image;

  public final RecyclerView recycler;

  public final ViewStub stub;

  public final Toolbar toolbar;

  /**
   * content is passed after recycler, matching bind's call rather than the field order.
   */
  private CollapsingAppBarBinding(CoordinatorLayout rootView,
      AppBarLayout appBar, CollapsingToolbarLayout collapsingToolbar,
      FrameLayout frame, OverlayRatioImageView image, RecyclerView recycler,
      SpinnerBinding content, ViewStub stub, Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.collapsingToolbar = collapsingToolbar;
    this.content = content;
    this.frame = frame;
    this.image = image;
    this.recycler = recycler;
    this.stub = stub;
    this.toolbar = toolbar;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static CollapsingAppBarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static CollapsingAppBarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131558430, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind always receives the root returned by the inflater, whether or not it was then added to
    // parent.
    return bind(root);
  }

  public static CollapsingAppBarBinding bind(View rootView) {
    // id holds the view looked up last; it is reported when that view is missing.
    int id;
    missingId: {
      // Lookups below stop at the first null: a missing collapsing toolbar, for instance, means
      // appBar was found and nothing after it is searched.
      id = 2131361880;
      AppBarLayout appBar = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131361989;
      CollapsingToolbarLayout collapsingToolbar =
          (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = 2131362106;
      FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = 2131362308;
      OverlayRatioImageView image =
          (OverlayRatioImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131362482;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = 2131362615;
      // Found as a plain View because it only feeds SpinnerBinding.bind, which runs only after the
      // null check; any exception from that call ends bind before the stub and toolbar are looked
      // up.
      View content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }
      SpinnerBinding contentBinding = SpinnerBinding.bind(content);

      id = 2131362637;
      ViewStub stub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      id = 2131362710;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // rootView must be a CoordinatorLayout or this cast throws ClassCastException.
      return new CollapsingAppBarBinding((CoordinatorLayout) rootView, appBar, collapsingToolbar,
          frame, image, recycler, contentBinding, stub, toolbar);
    }
    // Reached only by a break, so id always holds the id of a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
