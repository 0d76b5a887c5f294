package app.solvotix.patch

/** Ends a conditional chain with a fallback block. */
interface Otherwise {
    fun otherwise(block: CodeScope.() -> Unit)
}
