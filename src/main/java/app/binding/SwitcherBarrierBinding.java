/*
 * Gives typed access to the views of a layout rooted at a CoordinatorLayout: a barrier, two
 * buttons, a content container, an image, a progress bar, a toolbar, four labels, two dividers and
 * a view switcher. It also holds two included layouts, both bound with CheckableItemBinding. bind
 * looks the children up by id in order and builds the binding only when every one is found,
 * throwing for the first missing id otherwise. The root itself fills the coordinator field rather
 * than being looked up.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SwitcherBarrierBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final Barrier barrier;

  public final Button button;

  public final Button secondaryButton;

  /**
   * Same object as the root returned by getRoot.
   */
  public final CoordinatorLayout coordinator;

  public final ConstraintLayout content;

  public final ImageView image;

  /**
   * leftPanel and rightPanel are nested bindings of the same class, built from two different
   * included views.
   */
  public final CheckableItemBinding leftPanel;

  public final CheckableItemBinding rightPanel;

  public final ProgressBar progressBar;

  public final Toolbar toolbar;

  public final TextView labelFirst;

  public final TextView labelSecond;

  public final TextView labelThird;

  public final TextView labelFourth;

  /**
   * Plain View fields: the dividers are never cast, so any view class under their ids is accepted.
   */
  public final View dividerTop;

  public final View dividerBottom;

  public final ViewSwitcher switcher;

  /**
   * Many parameters share a type: two Buttons, two CheckableItemBindings, four TextViews, two
   * Views and two CoordinatorLayouts, and a Button is itself a TextView. A misordered call from
   * bind would therefore compile, so the order here must match bind's.
   */
  private SwitcherBarrierBinding(CoordinatorLayout rootView, Barrier barrier,
      Button button, Button secondaryButton,
      CoordinatorLayout coordinator, ConstraintLayout content,
      ImageView image, CheckableItemBinding leftPanel,
      CheckableItemBinding rightPanel, ProgressBar progressBar,
      Toolbar toolbar, TextView labelFirst, TextView labelSecond,
      TextView labelThird, TextView labelFourth, View dividerTop,
      View dividerBottom, ViewSwitcher switcher) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.button = button;
    this.secondaryButton = secondaryButton;
    this.coordinator = coordinator;
    this.content = content;
    this.image = image;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.progressBar = progressBar;
    this.toolbar = toolbar;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
    this.labelFourth = labelFourth;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
    this.switcher = switcher;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static SwitcherBarrierBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SwitcherBarrierBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; the root is added to it separately when
    // attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(2131558435, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SwitcherBarrierBinding bind(View rootView) {
    // id holds the view looked up last; it is reported when that view is missing.
    int id;
    missingId: {
      id = 2131361893;
      Barrier barrier = (Barrier) ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = 2131361921;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131361931;
      Button secondaryButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      // No lookup is needed for the coordinator because it is the root. The cast throws
      // ClassCastException for any other root type, and it runs after the barrier and both buttons
      // were found.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      id = 2131362337;
      ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = 2131362342;
      ImageView image = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = 2131362512;
      View leftPanel = ViewBindings.findChildViewById(rootView, id);
      if (leftPanel == null) {
        break missingId;
      }
      // Each panel is bound as soon as its view is found; any exception from the nested bind ends
      // bind before the remaining lookups.
      CheckableItemBinding leftPanel_ = CheckableItemBinding.bind(leftPanel);

      id = 2131362513;
      View rightPanel = ViewBindings.findChildViewById(rootView, id);
      if (rightPanel == null) {
        break missingId;
      }
      CheckableItemBinding rightPanel_ = CheckableItemBinding.bind(rightPanel);

      id = 2131362534;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131362710;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = 2131362726;
      TextView labelFirst = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelFirst == null) {
        break missingId;
      }

      id = 2131362727;
      TextView labelSecond = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelSecond == null) {
        break missingId;
      }

      id = 2131362741;
      TextView labelThird = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelThird == null) {
        break missingId;
      }

      id = 2131362750;
      TextView labelFourth = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelFourth == null) {
        break missingId;
      }

      // Example: if only dividerTop is missing, thirteen earlier lookups succeeded and the message
      // names dividerTop's id; dividerBottom and the switcher are not searched.
      id = 2131362765;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = 2131362766;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = 2131362782;
      ViewSwitcher switcher = (ViewSwitcher) ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      // This root cast repeats the earlier one, so it cannot fail here once the coordinator cast
      // succeeded.
      return new SwitcherBarrierBinding((CoordinatorLayout) rootView, barrier, button,
          secondaryButton, coordinator, content, image, leftPanel_, rightPanel_, progressBar,
          toolbar, labelFirst, labelSecond, labelThird, labelFourth, dividerTop, dividerBottom,
          switcher);
    }
    // Reached only through a break, never by a failed cast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
