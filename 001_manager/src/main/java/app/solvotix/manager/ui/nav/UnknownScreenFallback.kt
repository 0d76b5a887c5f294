/*
 * Throws IllegalStateException naming any unrecognized screen key, so it never returns.
 */
package app.solvotix.manager.ui.nav

object UnknownScreenFallback : (Any?) -> Nothing {
    override fun invoke(key: Any?): Nothing = error("Unknown screen $key")
}
