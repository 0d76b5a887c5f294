package app.solvotix.patch.settings

/**
 * A string of a [StringTable], by its [key]; the text is looked up where it is shown.
 */
class StringRef internal constructor(
    val table: StringTable,
    val key: String,
)
