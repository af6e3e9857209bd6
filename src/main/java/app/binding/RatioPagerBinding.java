/*
 * Binds the ratio_pager layout, whose root is a RatioFrameLayout. The root holds a frame, title
 * and subtitle texts, a ViewPager and an included sub-layout wrapped in ShimmerLoadingBinding.
 * bind finds the children by ID and exposes the root again as ratioFrame. It throws an exception
 * naming the first ID it cannot find. inflate builds the tree and calls bind.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.peltador.tv.R;
import com.peltador.tv.ui.widget.RatioFrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RatioPagerBinding implements ViewBinding {
  @NonNull
  private final RatioFrameLayout rootView;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextView title;

  /**
   * This is the same object as rootView.
   */
  @NonNull
  public final RatioFrameLayout ratioFrame;

  @NonNull
  public final ShimmerLoadingBinding tabs;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final ViewPager pager;

  private RatioPagerBinding(@NonNull RatioFrameLayout rootView, @NonNull FrameLayout frame,
      @NonNull TextView title, @NonNull RatioFrameLayout ratioFrame,
      @NonNull ShimmerLoadingBinding tabs, @NonNull TextView subtitle, @NonNull ViewPager pager) {
    this.rootView = rootView;
    this.frame = frame;
    this.title = title;
    this.ratioFrame = ratioFrame;
    this.tabs = tabs;
    this.subtitle = subtitle;
    this.pager = pager;
  }

  @NonNull
  public RatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatioPagerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so bind receives the RatioFrameLayout and not parent.
    View root = inflater.inflate(R.layout.ratio_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatioPagerBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.frame;
      FrameLayout frame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast here, between the title and header lookups, because findChildViewById
      // searches only below the root. A root of another type throws ClassCastException before the
      // header is checked.
      RatioFrameLayout ratioFrame = (RatioFrameLayout) rootView;

      // The tabs field comes from the header ID. ShimmerLoadingBinding.bind is called only once
      // that view is known to be non-null.
      id = R.id.header;
      View tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }
      ShimmerLoadingBinding tabsBinding = ShimmerLoadingBinding.bind(tabs);

      id = R.id.subtitle;
      TextView subtitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      // For example, if only pager is missing, all earlier steps succeed and the exception names
      // pager.
      id = R.id.pager;
      ViewPager pager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new RatioPagerBinding((RatioFrameLayout) rootView, frame, title, ratioFrame,
          tabsBinding, subtitle, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
