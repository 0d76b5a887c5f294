package app.solvotix.sdk

/** The bundle shape. */
enum class ContainerFormat(val value: Int) {
    /** An APKM bundle. */
    APKM(0),
    /** An XAPK bundle. */
    XAPK(1),
    /** An APKS bundle. */
    APKS(2),
    ;

    companion object {
        /**
         * Throws NoSuchElementException when no entry has the given value.
         */
        fun fromValue(value: Int): ContainerFormat = entries.first { it.value == value }
    }
}
