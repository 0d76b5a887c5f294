package app.solvotix.manager.ui.app

// Default per-item lambda of the lazy list: always yields null.
object ItemKeyDefault : (Any?) -> Nothing? {
    /**
     * Ignores its argument, so every input, null included, maps to null.
     */
    override fun invoke(it: Any?): Nothing? = null
}
