/*
 * Maps log levels to their wire integers; fromValue throws NoSuchElementException for any other
 * integer.
 */
package app.solvotix.sdk

enum class LogLevel(val value: Int) {
    DEBUG(0),
    INFO(1),
    WARN(2);

    companion object {
        fun fromValue(value: Int): LogLevel = LogLevel.entries.first { it.value == value }
    }
}
