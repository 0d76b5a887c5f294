/*
 * Key function that ignores its argument and always returns null.
 */
package app.solvotix.manager.ui.app

internal object DefaultItemKey : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
