/*
 * Gives typed access to seven child views of a layout rooted at a LinearLayout. The inflate
 * methods build the view tree and hand its root to bind. bind finds each child by id in a fixed
 * order and either returns a binding holding all of them or throws for the first one missing, so a
 * returned binding never holds a null view.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BottomNavBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button button;

  public final ConstraintLayout content;

  public final FrameLayout frame;

  public final TextView label;

  public final BottomNavigationView bottomNav;

  public final RecyclerView recycler;

  public final ViewStub stub;

  /**
   * Button is a TextView and BottomNavigationView is a FrameLayout, so swapping those arguments in
   * bind would still compile and put views in the wrong fields.
   */
  private BottomNavBinding(LinearLayout rootView, ConstraintLayout content,
      Button button, FrameLayout frame, BottomNavigationView bottomNav,
      RecyclerView recycler, ViewStub stub, TextView label) {
    this.rootView = rootView;
    this.button = button;
    this.content = content;
    this.frame = frame;
    this.label = label;
    this.bottomNav = bottomNav;
    this.recycler = recycler;
    this.stub = stub;
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static BottomNavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BottomNavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false lets parent supply the root's layout parameters without attaching
    // the root, so attaching happens only when asked; a null parent with attachToParent true
    // throws NullPointerException at addView.
    View root = inflater.inflate(2131558434, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomNavBinding bind(View rootView) {
    // id holds the view looked up last; it is reported when that view is missing.
    int id;
    // A null lookup breaks out with id naming the view just tried, so later views are never
    // searched; for example, a missing button leaves id at the button's value and the frame is
    // never looked up.
    missingId: {
      id = 2131361918;
      ConstraintLayout content = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = 2131361932;
      Button button = (Button) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131362467;
      FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = 2131362468;
      BottomNavigationView bottomNav =
          (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }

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

      id = 2131362730;
      TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a LinearLayout, even
      // after every child was found.
      return new BottomNavBinding((LinearLayout) rootView, content, button, frame, bottomNav,
          recycler, stub, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
