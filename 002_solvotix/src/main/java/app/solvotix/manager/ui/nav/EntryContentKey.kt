/*
 * Holds defaultContentKey as a reusable function value for navigation entries.
 */
package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.defaultContentKey

private val EntryContentKey: (Any) -> Any = { defaultContentKey(it) }
