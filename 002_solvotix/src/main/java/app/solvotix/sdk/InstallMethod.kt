/*
 * Install modes as ints; fromValue throws for an unknown code.
 */
package app.solvotix.sdk

enum class InstallMethod(val value: Int) {
    INSTALL(0),
    MOUNT(1);

    companion object {
        fun fromValue(value: Int): InstallMethod = entries.first { it.value == value }
    }
}
