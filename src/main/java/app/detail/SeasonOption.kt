package app.detail

/**
 * One entry of the seasons spinner: the season's id and its name.
 */
data class SeasonOption(val id: String, val name: String)
