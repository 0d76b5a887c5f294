package app.solvotix.manager.sdk

import app.solvotix.sdk.PatchMetadata
import app.solvotix.sdk.PatchText

/**
 * One bundled patch's metadata together with its localized text.
 *
 * @property meta patch metadata.
 * @property text localized text for the patch.
 */
data class LocalizedPatch(
    val meta: PatchMetadata,
    val text: PatchText,
)
