package app.solvotix.manager.ui.home

/** The Home screen's app library: patched apps, plus updates and downloads for the rest. */
data class HomeLibrary(
    val noPatches: Boolean,
    val universal: Int,
    val known: Set<String>,
    /** Apps patched on this device, newest first, one per package. */
    val patched: List<HomeApp>,
    /** Catalog apps that can be patched now: installed ones and ones with a saved APK. */
    val ready: List<HomeApp>,
    /** Catalog apps neither installed nor saved; empty when installed apps are unknown. */
    val notInstalled: List<HomeApp>,
)
