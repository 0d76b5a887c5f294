package app.solvotix.manager.ui.settings

/** Which apps a list shows — all of them, or only a single package. */
sealed interface AppFilter {
    data object All : AppFilter

    /**
     * Narrows a list to one package; All applies no package filter.
     */
    data class Only(
        val packageName: String?,
    ) : AppFilter
}
