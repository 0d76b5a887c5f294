/*
 * Exposes navigation3's defaultContentKey as a function object, so callers can pass one shared
 * instance.
 */
package app.solvotix.manager.ui.nav

import androidx.navigation3.runtime.defaultContentKey

/**
 * Singleton function object, so every reference is one instance, equal by identity.
 */
object DefaultContentKey : (Any?) -> Any {
    override fun invoke(key: Any?): Any = defaultContentKey(key)
}
