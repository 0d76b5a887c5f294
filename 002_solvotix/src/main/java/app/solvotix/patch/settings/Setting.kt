package app.solvotix.patch.settings

/**
 * One user-facing setting, declared as a property on a [SettingsGroup] through a [SettingDelegate].
 * Its [key], [title] and [summary] are derived from that property's name.
 */
sealed class Setting<T>(
    internal val kind: SettingKind,
    val key: String,
    internal val property: String,
    val title: StringRef,
    val summary: StringRef?,
    val default: T,
    val icon: Vector?,
    val takesEffect: TakesEffect,
) {
    /**
     * Interpolating a setting into a string yields its key, not a full field dump.
     */
    override fun toString(): String = key
}
