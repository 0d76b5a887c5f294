package app.solvotix.manager.ui.app

/** Selected and total patch counts, and whether they refer to universal patches. */
internal data class PatchCount(val universal: Boolean, val selected: Int, val total: Int)
