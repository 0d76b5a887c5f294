/*
 * Function object that ignores its argument and always yields null.
 */
package app.solvotix.manager.ui.app

internal object DefaultItemContentType : (Any?) -> Nothing? {
    override fun invoke(it: Any?): Nothing? = null
}
