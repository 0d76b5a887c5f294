package app.solvotix.patch

import app.solvotix.patch.settings.StringRef

/** A typed patch option identified by [key]. */
sealed class Option<T>(
    val key: String,
    val title: StringRef,
    val description: StringRef?,
    val required: Boolean,
    val kind: OptionKind,
    val default: T?,
    val validValues: List<String>?,
) {
    /** Reads the option's current value. */
    internal abstract fun read(): T?

    override fun toString(): String = key
}
