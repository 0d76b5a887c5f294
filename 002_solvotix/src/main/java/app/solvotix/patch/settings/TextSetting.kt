package app.solvotix.patch.settings

/** A string setting, optionally [multiline]. */
class TextSetting(
    key: String,
    property: String,
    title: StringRef,
    summary: StringRef?,
    default: String,
    val multiline: Boolean,
    icon: Vector?,
    takesEffect: TakesEffect,
) : Setting<String>(SettingKind.TEXT, key, property, title, summary, default, icon, takesEffect)
