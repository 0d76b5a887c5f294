/*
 * Maps GLOBAL and PRIVATE to integer codes; an unknown code makes fromValue throw
 * NoSuchElementException.
 */
package app.solvotix.sdk

enum class MountNamespace(val value: Int) {
    GLOBAL(0),
    PRIVATE(1);

    companion object {
        fun fromValue(value: Int): MountNamespace = entries.first { it.value == value }
    }
}
