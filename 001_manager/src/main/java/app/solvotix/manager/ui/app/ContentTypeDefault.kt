package app.solvotix.manager.ui.app

// Default content type of the lazy list: always null.
object ContentTypeDefault : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so every input, null included, maps to null.
     */
    override fun invoke(it: Any?): Nothing? = null
}
