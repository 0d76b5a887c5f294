/*
 * Lists the option kinds with fixed integer codes; fromValue throws NoSuchElementException for
 * unknown codes.
 */
package app.solvotix.sdk

enum class OptionType(val value: Int) {
    STRING(0),
    BOOL(1),
    INT(2),
    FLOAT(3),
    STRING_LIST(4),
    PATH(5);
    companion object {
        fun fromValue(value: Int): OptionType = entries.first { it.value == value }
    }
}
