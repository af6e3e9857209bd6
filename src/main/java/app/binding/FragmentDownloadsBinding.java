/*
 * Binds the views of the downloads screen: inflate builds the layout, and bind checks that the
 * toolbar, the list and the empty-list view all exist before returning typed references. The first
 * lookup that fails stops the chain and raises a NullPointerException naming that id. The empty
 * view is kept as a ViewBinding whose root is the found view, so callers show or hide it through
 * getRoot.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.peltador.tv.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Holds the views of fragment_downloads (the downloads list): toolbar, list and the empty-list view,
 * whose root is shown instead of the list when there are no downloads.
 */
public final class FragmentDownloadsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final RecyclerView downloadsRecycler;

  @NonNull
  public final ViewBinding emptyDownloadsView;

  private FragmentDownloadsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar toolbar,
      @NonNull RecyclerView downloadsRecycler, @NonNull View emptyView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.downloadsRecycler = downloadsRecycler;
    // ViewBinding has one abstract method, getRoot, so this lambda returns the found empty view
    // each time it is asked.
    this.emptyDownloadsView = () -> emptyView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_downloads, parent, false);
    // parent must be non-null when attachToParent is true; the view was inflated against parent
    // only for its layout parameters.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.downloadsRecycler;
      RecyclerView downloadsRecycler = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (downloadsRecycler == null) {
        break missingId;
      }

      id = R.id.emptyDownloadsView;
      View emptyDownloadsView = ViewBindings.findChildViewById(rootView, id);
      if (emptyDownloadsView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new FragmentDownloadsBinding((LinearLayout) rootView, toolbar, downloadsRecycler,
          emptyDownloadsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
