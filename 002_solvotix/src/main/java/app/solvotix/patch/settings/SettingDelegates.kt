package app.solvotix.patch.settings

/**
 * A null key here means "<keyPrefix>.<snake-cased property name>", as in every factory below.
 */
fun toggle(
    default: Boolean,
    key: String? = null,
    icon: Vector? = null,
    covers: List<ToggleSetting> = emptyList(),
    takesEffect: TakesEffect = TakesEffect.ON_RESTART,
): SettingDelegate<ToggleSetting> = SettingDelegate(key) { decl ->
    ToggleSetting(
        decl.key, decl.property, decl.title, decl.summary, default, icon, takesEffect, covers
    )
}

/**
 * A declared string setting, single-line or [multiline].
 */
fun text(
    default: String,
    multiline: Boolean = false,
    key: String? = null,
    icon: Vector? = null,
    takesEffect: TakesEffect = TakesEffect.ON_RESTART,
): SettingDelegate<TextSetting> = SettingDelegate(key) { decl ->
    TextSetting(decl.key, decl.property, decl.title, decl.summary, default, multiline, icon, takesEffect)
}

/**
 * A declared folder setting with [default] as its initial path.
 */
fun folder(
    default: String,
    key: String? = null,
    icon: Vector? = null,
    takesEffect: TakesEffect = TakesEffect.ON_RESTART,
): SettingDelegate<FolderSetting> = SettingDelegate(key) { decl ->
    FolderSetting(decl.key, decl.property, decl.title, decl.summary, default, icon, takesEffect)
}

/**
 * A declared choice: one of the given [choices], with [default] as the preselected value.
 */
fun choice(
    default: String,
    choices: List<Choice>,
    key: String? = null,
    icon: Vector? = null,
    takesEffect: TakesEffect = TakesEffect.ON_RESTART,
): SettingDelegate<ChoiceSetting> = SettingDelegate(key) { decl ->
    ChoiceSetting(decl.key, decl.property, decl.title, decl.summary, default, choices, icon, takesEffect)
}

/**
 * A declared action button; it takes no default.
 */
fun action(key: String? = null, icon: Vector? = null): SettingDelegate<ActionSetting> =
    SettingDelegate(key) { decl ->
        ActionSetting(decl.key, decl.property, decl.title, decl.summary, icon)
    }

/**
 * Snake-cases a property name; the result is the strings lookup key and the default key suffix.
 */
internal fun snakeCase(name: String): String = buildString {
    for ((i, ch) in name.withIndex()) {
        // An underscore goes before an uppercase letter that follows a lowercase one or begins a
        // word after an acronym: "showHDRVideo" becomes "show_hdr_video", "URLList" becomes
        // "url_list". Digits never get one, so "item2Name" becomes "item2_name".
        if (ch.isUpperCase() && i > 0 && (name[i - 1].isLowerCase() || (name.getOrNull(i + 1)?.isLowerCase() == true)))
            append('_')
        append(ch.lowercaseChar())
    }
}
