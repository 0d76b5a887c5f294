package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.defaultContentKey

/**
 * Accepts a null key and passes it to defaultContentKey unchanged.
 */
object DefaultContentKey10 : (Any?) -> Any {
    override fun invoke(key: Any?): Any = defaultContentKey(key)
}
