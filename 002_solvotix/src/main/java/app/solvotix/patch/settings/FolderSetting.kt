package app.solvotix.patch.settings

/** A folder path setting. */
class FolderSetting(
    key: String,
    property: String,
    title: StringRef,
    summary: StringRef?,
    default: String,
    icon: Vector?,
    takesEffect: TakesEffect,
) : Setting<String>(SettingKind.FOLDER, key, property, title, summary, default, icon, takesEffect)
