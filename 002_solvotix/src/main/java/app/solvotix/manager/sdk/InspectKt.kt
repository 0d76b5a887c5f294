@file:JvmName("InspectKt")

package app.solvotix.manager.sdk

import androidx.compose.ui.text.intl.LocaleList

import app.solvotix.sdk.Compatibility
import app.solvotix.sdk.CompatiblePackage
import app.solvotix.sdk.OptionText
import app.solvotix.sdk.PatchMetadata
import app.solvotix.sdk.PatchRef
import app.solvotix.sdk.PatchText
import app.solvotix.sdk.patchText

/** The patch's package-free identity. */
val PatchMetadata.reference: PatchRef
    get() = PatchRef(spec.bundle, spec.id)

/** The reference in its settings form, `bundle/id`. */
val PatchRef.text: String get() = "$bundle/$id"

/** Parses settings text back into a reference. */
fun PatchRef.Companion.parse(text: String): PatchRef = PatchRef(
    bundle = text.substringBefore('/'),
    id = text.substringAfter('/'),
)

/** Whether this patch applies to any package. */
val PatchMetadata.universal: Boolean get() = spec.compatibility is Compatibility.Universal

/**
 * The packages this patch declares compatibility with.
 */
val PatchMetadata.declared: List<CompatiblePackage>
    get() = when (val compatibility = spec.compatibility) {
        is Compatibility.Universal -> emptyList()
        is Compatibility.Packages -> compatibility.packages
    }

/** This patch's authored text, resolved for the device's current locales. */
fun PatchMetadata.text(): PatchText = patchText(spec, LocaleList.current.localeList.map { it.toLanguageTag() })

/** The option text with the given key. */
fun PatchText.option(key: String): OptionText = options.first { it.key == key }

/**
 * Whether this patch matches a search — its name or description, case-insensitively. A blank query
 * matches every patch.
 */
fun PatchText.matches(query: String): Boolean {
    // Trimmed and folded once, so "  Ads " becomes "ads" and matches a name like "Hide ads".
    val needle = query.trim().lowercase()
    // A whitespace-only query trims to empty, so clearing the search lists every patch.
    if (needle.isEmpty()) return true
    // lowercase() is locale-invariant, so the query and both fields fold the same way on any
    // device language.
    return name.lowercase().contains(needle) || description.lowercase().contains(needle)
}
