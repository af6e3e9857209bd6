/*
 * Pairs a non-null search query with a possibly null SearchResults and gives value equality over
 * both fields.
 */
package app.search;

import com.sellanor.core.model.SearchResults;
import kotlin.jvm.internal.Intrinsics;

public final class QuerySearchResults {
    private final CharSequence query;
    private final SearchResults searchResults;

    public QuerySearchResults(CharSequence query, SearchResults searchResults) {

        Intrinsics.checkNotNullParameter(query, "query");
        this.query = query;
        this.searchResults = searchResults;
    }

    public final CharSequence getQuery() {
        return this.query;
    }

    public final SearchResults getSearchResults() {
        return this.searchResults;
    }

    @Override
    public int hashCode() {
        // A null searchResults adds 0, so the hash is then query.hashCode() * 31.
        int hash = this.query.hashCode() * 31;
        SearchResults searchResults = this.searchResults;
        return hash + ((searchResults == null) ? 0 : searchResults.hashCode());
    }

    @Override
    public String toString() {
        CharSequence charSequence = this.query;
        SearchResults searchResults = this.searchResults;
        return "QuerySearchResults(query=" + charSequence + ", searchResults=" + searchResults + ")";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof QuerySearchResults)) {
            return false;
        }

        QuerySearchResults querySearchResults = (QuerySearchResults) obj;
        // Query equality follows the query's own equals: a String query equals only a String with
        // the same characters, so the same text held in another CharSequence type compares
        // unequal.
        return Intrinsics.areEqual(this.query, querySearchResults.query)
                && Intrinsics.areEqual(this.searchResults, querySearchResults.searchResults);
    }
}
