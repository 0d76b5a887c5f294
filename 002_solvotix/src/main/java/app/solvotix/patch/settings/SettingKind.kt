/*
 * Pairs each setting kind with a tag and a runtimeValue string; only ACTION leaves runtimeValue
 * null.
 */
package app.solvotix.patch.settings

internal enum class SettingKind(val tag: String, val runtimeValue: String?) {
    TOGGLE("toggle", "ToggleValue"),
    TEXT("text", "TextValue"),
    FOLDER("folder", "FolderValue"),
    CHOICE("choice", "ChoiceValue"),
    ACTION("action", null),
}
