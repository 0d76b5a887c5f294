/*
 * A boolean Setting of the TOGGLE kind that also carries the list of other toggles it covers.
 */
package app.solvotix.patch.settings

class ToggleSetting(
    key: String,
    property: String,
    title: StringRef,
    summary: StringRef?,
    default: Boolean,
    icon: Vector?,
    takesEffect: TakesEffect,
    /** The settings this toggle covers. */
    val covers: List<ToggleSetting>,
) : Setting<Boolean>(SettingKind.TOGGLE, key, property, title, summary, default, icon, takesEffect)
