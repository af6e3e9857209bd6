/*
 * Gives typed access to nine views and three included layouts inside a layout rooted at a
 * FrameLayout. bind resolves each by id in order. It binds each included view with
 * ShimmerRowBinding, ItemOverlayBinding or ActionMenuBinding, so an exception from any of those
 * nested binds also stops construction. The binding is returned only once every lookup has
 * succeeded.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.peltador.tv.ui.widget.OverlayRatioImageView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DetailAppBarBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final AppBarLayout appBar;

  public final ActionMenuBinding actionBinding;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final CoordinatorLayout coordinator;

  public final FrameLayout contentFrame;

  public final ShimmerRowBinding headerBinding;

  public final OverlayRatioImageView image;

  public final ItemOverlayBinding infoBinding;

  public final RecyclerView recycler;

  public final ViewStub stub;

  public final TextView label;

  public final Toolbar toolbar;

  /**
   * actionBinding comes ninth, after infoBinding, although its field is declared second; rootView
   * and contentFrame are both FrameLayouts, so a swap between them in bind would compile.
   */
  private DetailAppBarBinding(FrameLayout rootView, AppBarLayout appBar,
      CollapsingToolbarLayout collapsingToolbar, CoordinatorLayout coordinator,
      FrameLayout contentFrame, ShimmerRowBinding headerBinding,
      OverlayRatioImageView image, ItemOverlayBinding infoBinding,
      ActionMenuBinding actionBinding,
      RecyclerView recycler, ViewStub stub, TextView label,
      Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.actionBinding = actionBinding;
    this.collapsingToolbar = collapsingToolbar;
    this.coordinator = coordinator;
    this.contentFrame = contentFrame;
    this.headerBinding = headerBinding;
    this.image = image;
    this.infoBinding = infoBinding;
    this.recycler = recycler;
    this.stub = stub;
    this.label = label;
    this.toolbar = toolbar;
  }

  public FrameLayout getRoot() {
    return rootView;
  }

  public static DetailAppBarBinding inflate(LayoutInflater inflater) {
    // Inflates detached and with no container layout parameters.
    return inflate(inflater, null, false);
  }

  public static DetailAppBarBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets parent shape the root's layout parameters, while attachment
    // is decided by attachToParent.
    View root = inflater.inflate(2131558432, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DetailAppBarBinding bind(View rootView) {
    // id holds the view looked up last; it is reported when that view is missing.
    int id;
    missingId: {
      id = 2131361881;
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

      // The coordinator is looked up as a child here, unlike SwitcherBarrierBinding, where the
      // coordinator is the root itself.
      id = 2131362108;
      CoordinatorLayout coordinator =
          (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
      if (coordinator == null) {
        break missingId;
      }

      id = 2131362135;
      FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = 2131362231;
      // The trailing-underscore locals hold the nested bindings and the plain names hold the views
      // they were built from; each nested bind runs only after its null check, so it is never
      // handed null.
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // Any exception thrown by this nested bind leaves bind before the image, info and action
      // views are looked up.
      ShimmerRowBinding headerBinding_ = ShimmerRowBinding.bind(headerBinding);

      id = 2131362308;
      OverlayRatioImageView image =
          (OverlayRatioImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131362340;
      View infoBinding = ViewBindings.findChildViewById(rootView, id);
      if (infoBinding == null) {
        break missingId;
      }
      ItemOverlayBinding infoBinding_ = ItemOverlayBinding.bind(infoBinding);

      id = 2131362369;
      View actionBinding = ViewBindings.findChildViewById(rootView, id);
      if (actionBinding == null) {
        break missingId;
      }
      ActionMenuBinding actionBinding_ = ActionMenuBinding.bind(actionBinding);

      id = 2131362482;
      RecyclerView recycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      id = 2131362637;
      ViewStub stub = (ViewStub) ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      // label and toolbar come last; if only the toolbar is missing, all eleven earlier lookups
      // succeeded and the message names the toolbar's id.
      id = 2131362706;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = 2131362710;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a FrameLayout or this cast throws ClassCastException after all lookups
      // have run.
      return new DetailAppBarBinding((FrameLayout) rootView, appBar, collapsingToolbar,
          coordinator, contentFrame, headerBinding_, image, infoBinding_, actionBinding_,
          recycler, stub, label, toolbar);
    }
    // Only a null lookup reaches here; a failing cast or nested bind throws before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
