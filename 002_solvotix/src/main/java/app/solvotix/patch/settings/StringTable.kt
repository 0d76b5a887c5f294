/*
 * Hands out a StringRef only for a key it holds; a missing key yields null rather than an
 * exception.
 */
package app.solvotix.patch.settings

/**
 * The texts of a [SettingsGroup], by snake-cased key. [name] is how error messages refer to it.
 */
class StringTable(
    private val name: String,
    private val texts: Map<String, String>,
) {
    /** A reference to the string under [key], or null when the table has none. */
    fun find(key: String): StringRef? = if (key in texts) StringRef(this, key) else null

    override fun toString(): String = name
}
