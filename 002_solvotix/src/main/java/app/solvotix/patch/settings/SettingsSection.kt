package app.solvotix.patch.settings

/**
 * A titled run of settings, shown on the main settings screen or, given a [page], on that page.
 */
class SettingsSection(
    val title: StringRef,
    val settings: List<Setting<*>>,
    val page: SettingsPage? = null,
)
