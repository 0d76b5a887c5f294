/*
 * Carries the key, property name, title and summary a delegate derives into each setting factory.
 */
package app.solvotix.patch.settings

class SettingDeclaration(
    val key: String,
    val property: String,
    val title: StringRef,
    val summary: StringRef?,
)
