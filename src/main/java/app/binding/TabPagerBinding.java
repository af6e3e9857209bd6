/*
 * Binds a tab strip and a ViewPager2 inside a layout rooted at a ConstraintLayout; inflate builds
 * the tree and bind looks up the tabs, then the pager, returning the binding only when both exist.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabPagerBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TabLayout tabs;

  public final ViewPager2 pager;

  private TabPagerBinding(ConstraintLayout rootView, TabLayout tabs,
      ViewPager2 pager) {
    this.rootView = rootView;
    this.tabs = tabs;
    this.pager = pager;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static TabPagerBinding inflate(LayoutInflater inflater) {
    // Inflates detached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  public static TabPagerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(2131558437, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TabPagerBinding bind(View rootView) {
    // id holds the view looked up last; it is reported when that view is missing.
    int id;
    missingId: {
      // The tabs are checked first, so if both are missing the message names the tabs' id.
      id = 2131362650;
      TabLayout tabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = 2131362773;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new TabPagerBinding((ConstraintLayout) rootView, tabs, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
