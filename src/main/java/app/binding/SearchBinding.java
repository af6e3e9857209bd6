/*
 * Binds the search screen's views. inflate builds fragment_search, and bind collects six required
 * children in a fixed order, wrapping the two loading placeholders in their own
 * ShimmerLoadingBinding. bind returns only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first id it failed to find, resolved through the root's
 * resources.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.peltador.tv.R;

/**
 * View binding for the search tab (app.search.SearchFragment): the search field, the results list,
 * the no-results text, the welcome message and the two loading views (guide and search).
 */
public final class SearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A loading placeholder held as its own binding, so its inner views are reached through this
   * field.
   */
  @NonNull
  public final ShimmerLoadingBinding browseLoading;

  @NonNull
  public final TextView noSearchResultsTextView;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final ShimmerLoadingBinding searchLoading;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final View welcomeMessageLayout;

  private SearchBinding(@NonNull LinearLayout rootView, @NonNull ShimmerLoadingBinding browseLoading,
      @NonNull TextView noSearchResultsTextView, @NonNull RecyclerView rvSearchResults,
      @NonNull ShimmerLoadingBinding searchLoading, @NonNull SearchView searchView,
      @NonNull View welcomeMessageLayout) {
    this.rootView = rootView;
    this.browseLoading = browseLoading;
    this.noSearchResultsTextView = noSearchResultsTextView;
    this.rvSearchResults = rvSearchResults;
    this.searchLoading = searchLoading;
    this.searchView = searchView;
    this.welcomeMessageLayout = welcomeMessageLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only, and a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so breaking out of this labeled block leaves the
    // failing id for the message below. Example: if search_view is missing, the earlier views are
    // found, id is R.id.search_view, and the error names that resource.
    missingId: {
      id = R.id.browse_loading;
      View browseLoading = ViewBindings.findChildViewById(rootView, id);
      if (browseLoading == null) {
        break missingId;
      }
      // The found placeholder is wrapped right away; the constructor stores the wrapper, not the
      // raw view.
      ShimmerLoadingBinding browseLoadingBinding = ShimmerLoadingBinding.bind(browseLoading);

      id = R.id.no_search_results_text_view;
      // No cast is written here: the generic return type of findChildViewById is taken from the
      // variable, so a view of another type fails with ClassCastException on assignment.
      TextView noSearchResultsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noSearchResultsTextView == null) {
        break missingId;
      }

      id = R.id.rv_search_results;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.search_loading;
      View searchLoading = ViewBindings.findChildViewById(rootView, id);
      if (searchLoading == null) {
        break missingId;
      }
      ShimmerLoadingBinding searchLoadingBinding = ShimmerLoadingBinding.bind(searchLoading);

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.welcome_message_layout;
      View welcomeMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (welcomeMessageLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new SearchBinding((LinearLayout) rootView, browseLoadingBinding, noSearchResultsTextView,
          rvSearchResults, searchLoadingBinding, searchView, welcomeMessageLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
