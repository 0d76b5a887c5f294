package app.solvotix.patch

/** Wraps a function target; [handle] is its resolved value. */
class MetroModule internal constructor(
    private val function: FunctionTarget,
) {
    /**
     * This reads function.resolved on each access instead of caching it.
     */
    internal val handle get() = function.resolved
}
