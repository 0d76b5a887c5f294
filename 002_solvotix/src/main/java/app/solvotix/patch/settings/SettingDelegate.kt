package app.solvotix.patch.settings

import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A delegate that derives a [Setting]'s `key`, `title` and `summary` from the property name:
 * the title is looked up in the group's strings under the snake-cased name, the summary under
 * `<name>_summary`; the key defaults to `<keyPrefix>.<name>`.
 */
class SettingDelegate<S : Setting<*>> internal constructor(
    private val key: String?,
    private val create: (SettingDeclaration) -> S,
) : PropertyDelegateProvider<SettingsGroup, ReadOnlyProperty<SettingsGroup, S>> {
    /**
     * Runs once per property while the group instance is being built, so a missing title fails
     * construction rather than a later read.
     */
    override fun provideDelegate(
        thisRef: SettingsGroup,
        property: KProperty<*>
    ): ReadOnlyProperty<SettingsGroup, S> {
        val name = snakeCase(property.name)
        val strings = thisRef.strings
        val title = strings.find(name)
            ?: error("${thisRef::class.simpleName}.${property.name} has no title: add '$name' to $strings")
        // A missing summary string gives a null summary, not an error; an explicit key skips
        // keyPrefix entirely.
        val setting = create(
            SettingDeclaration(
                key = key ?: "${thisRef.keyPrefix}.$name",
                property = property.name,
                title = title,
                summary = strings.find("${name}_summary"),
            )
        )
        // The setting is built once; every read returns this same instance.
        return ReadOnlyProperty { _, _ -> setting }
    }
}
