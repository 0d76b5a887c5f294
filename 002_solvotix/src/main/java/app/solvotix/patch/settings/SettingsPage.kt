package app.solvotix.patch.settings

/** A page of its own in the settings screen, that sections can be placed on. */
class SettingsPage(
    val title: StringRef,
)
