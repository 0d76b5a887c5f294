package app.solvotix.manager.ui.home

/** What the Home list shows: the library filtered by the search, plus the other apps while shown. */
data class HomeState(
    /** False until the library is first built. */
    val loaded: Boolean = false,
    val noPatches: Boolean = false,
    val universal: Int = 0,
    val patched: List<HomeApp> = emptyList(),
    val ready: List<HomeApp> = emptyList(),
    val notInstalled: List<HomeApp> = emptyList(),
    /** Installed apps outside the catalog, which only universal patches reach; null while hidden. */
    val others: List<HomeApp>? = null,
) {
    /** No app matches, counting the other apps while they are shown. */
    val empty: Boolean get() = patched.isEmpty() && ready.isEmpty() && notInstalled.isEmpty() && others.isNullOrEmpty()
}
