/*
 * Binds the recycler_view layout, whose root is itself a RecyclerView, so rootView and
 * recyclerView are the same object; inflate creates it and optionally attaches it, then bind
 * checks for null and casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.peltador.tv.R;

public final class RecyclerViewBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerViewBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so the return value is the RecyclerView and not parent.
    View root = inflater.inflate(R.layout.recycler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewBinding bind(@NonNull View rootView) {
    // A cast of null would pass, so this check keeps null out of both fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws ClassCastException if the layout's root is another view type.
    RecyclerView recyclerView = (RecyclerView) rootView;

    return new RecyclerViewBinding((RecyclerView) rootView, recyclerView);
  }
}
