/*
 * ABI codes as ints; fromValue throws NoSuchElementException for an unknown code.
 */
package app.solvotix.sdk

enum class Abi(val value: Int) {
    ARM64_V8A(0),
    ARMEABI_V7A(1),
    X86(2),
    X86_64(3);

    companion object {
        fun fromValue(value: Int): Abi = entries.first { it.value == value }
    }
}
