package app.solvotix.sdk

/**
 * Release channel: stable or prerelease, each with a fixed wire value.
 */
enum class ReleaseChannel(val value: Int) {
    /** The stable channel. */
    STABLE(0),

    /** The pre-release channel. */
    PRERELEASE(1);

    companion object {
        /**
         * Throws NoSuchElementException when no entry has this value.
         */
        fun fromValue(value: Int): ReleaseChannel =
            entries.first { it.value == value }
    }
}
