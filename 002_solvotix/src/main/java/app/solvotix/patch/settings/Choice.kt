package app.solvotix.patch.settings

/** One entry of a [ChoiceSetting]: the stored [value] and the [title] shown for it. */
class Choice(
    val value: String,
    val title: StringRef,
)
