package app.solvotix.patch.settings

/**
 * Base class for a group of settings sharing a [StringTable] and a storage-key prefix.
 */
public abstract class SettingsGroup(
    public val strings: StringTable,
    /** Defaults to the declaring class's simple name in snake_case ([snakeCase]). */
    keyPrefix: String? = null,
) {
    /**
     * simpleName is null for anonymous classes, so those must pass keyPrefix explicitly.
     */
    internal val keyPrefix: String = keyPrefix ?: snakeCase(this::class.simpleName!!)
}
