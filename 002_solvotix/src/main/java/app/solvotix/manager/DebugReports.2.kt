package app.solvotix.manager

import app.solvotix.manager.data.AppSource
import app.solvotix.manager.data.AppliedPatch
import app.solvotix.manager.data.BundleRef
import app.solvotix.sdk.OptionValue
import app.solvotix.sdk.PatchSelection

/** Starts a report section, separated from any earlier text by a blank line. */
internal fun StringBuilder.section(title: String) {
    // The first section gets no leading blank line, so a report never starts with an empty line.
    if (isNotEmpty()) appendLine()
    appendLine(title)
}

/** A labelled line; a missing value reads as "none". */
internal fun StringBuilder.field(label: String, value: Any?) {
    appendLine("  $label: ${value ?: "none"}")
}

internal fun StringBuilder.item(text: String) {
    appendLine("  $text")
}

private fun StringBuilder.list(label: String, values: List<String>) {
    // An empty list prints as one "label: none" line instead of a bare heading.
    if (values.isEmpty()) return field(label, null)
    appendLine("  $label:")
    for (value in values) appendLine("    $value")
}

internal val Boolean.yesNo: String
    get() = if (this) "yes" else "no"

/**
 * When the version name is present, it follows the source after one space, as in "download 1.2".
 */
private fun AppSource.describe(): String =
    when (this) {
        is AppSource.Download -> "download"
        is AppSource.Installed -> "installed app"
        is AppSource.Saved -> "saved APK"
        is AppSource.File -> "file $path"
    } + versionName?.let { " $it" }.orEmpty()

private fun AppliedPatch.describe(): String = "$name ($bundle/$id)"

private fun BundleRef.describe(): String =
    "$name ${version ?: "unversioned"} ($id, $origin)"

/** The value an option is set to, as text. */
private fun OptionValue.describe(): String =
    when (this) {
        is OptionValue.Text -> value
        is OptionValue.Bool -> value.yesNo
        is OptionValue.Int -> value.toString()
        is OptionValue.Float -> value.toString()
        is OptionValue.TextList -> value.joinToString()
        is OptionValue.Path -> value
    }

internal fun StringBuilder.selection(selection: PatchSelection) {
    section("Selection")
    field("Preset", selection.preset.name.lowercase())
    field("Untested versions", selection.ignoreVersions.yesNo)
    list("Enabled", selection.enable)
    list("Disabled", selection.disable)
    // Each option becomes its own line, as "patch.name = value". A patch with no option values
    // adds no lines, and if none have any, Options reads "none".
    val options =
        selection.options.flatMap { (patch, values) ->
            values.map { (name, value) -> "$patch.$name = ${value.describe()}" }
        }
    list("Options", options)
}
