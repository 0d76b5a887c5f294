package app.solvotix.patch.settings

/**
 * Builds a [SettingsSection] with the given title and settings.
 */
public fun section(
    title: StringRef,
    vararg settings: Setting<*>,
): SettingsSection = SettingsSection(title, settings.toList())

/**
 * Builds a [SettingsSection] with the given title and settings, placed on [page].
 */
public fun section(
    page: SettingsPage,
    title: StringRef,
    vararg settings: Setting<*>,
): SettingsSection = SettingsSection(title, settings.toList(), page)
