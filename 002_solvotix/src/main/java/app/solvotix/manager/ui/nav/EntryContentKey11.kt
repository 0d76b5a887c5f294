package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.defaultContentKey

/**
 * Same mapping as EntryContentKey1, held as a separate function instance.
 */
private val EntryContentKey11: (Any) -> Any = { defaultContentKey(it) }
