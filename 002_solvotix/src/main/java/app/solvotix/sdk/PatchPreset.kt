/*
 * Maps integer codes to patch presets; fromValue throws on an unknown code.
 */
package app.solvotix.sdk

enum class PatchPreset(val value: Int) {
    RECOMMENDED(0),
    ALL(1),
    NONE(2);

    companion object {
        fun fromValue(value: Int): PatchPreset = entries.first { it.value == value }
    }
}
