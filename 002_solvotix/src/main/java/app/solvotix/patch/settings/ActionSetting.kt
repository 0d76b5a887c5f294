package app.solvotix.patch.settings

/**
 * A button that runs when pressed. It holds no value, so its default is [Unit] and it takes
 * effect at once.
 */
class ActionSetting(
    key: String,
    property: String,
    title: StringRef,
    summary: StringRef?,
    icon: Vector?,
) : Setting<Unit>(SettingKind.ACTION, key, property, title, summary, Unit, icon, TakesEffect.IMMEDIATELY)
