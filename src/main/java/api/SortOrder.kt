package api

/**
 * The collection sort options. value is what fetchCategoryList sends as the orderBy query.
 */
enum class SortOrder(val value: String) {
    NONE("none"),
    TITLE("title"),
    DATE("date")
}
