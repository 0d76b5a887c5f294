package app.solvotix.patch.settings

/** A setting holding the value of one of its [choices]. */
class ChoiceSetting(
    key: String,
    property: String,
    title: StringRef,
    summary: StringRef?,
    default: String,
    val choices: List<Choice>,
    icon: Vector?,
    takesEffect: TakesEffect,
) : Setting<String>(SettingKind.CHOICE, key, property, title, summary, default, icon, takesEffect)
