package app.solvotix.manager.ui.app

import app.solvotix.manager.PatchRow
import app.solvotix.manager.sdk.universal
import app.solvotix.sdk.Compatibility
import app.solvotix.sdk.PatchMetadata
import app.solvotix.sdk.PatchPreset

/** Whether a row's patch is enabled under [preset] (the preset decides the default enablement). */
internal fun PatchRow.enabledIn(preset: PatchPreset): Boolean = when (preset) {
  PatchPreset.RECOMMENDED -> meta.spec.enabledByDefault
  // ALL still leaves universal patches at their default, so only package-specific patches are
  // forced on.
  PatchPreset.ALL -> !meta.universal || meta.spec.enabledByDefault
  PatchPreset.NONE -> false
}

/** Whether this patch applies to [packageName] at [versionName]. */
internal fun PatchMetadata.compatibleWith(packageName: String, versionName: String): Boolean = when (val c = spec.compatibility) {
  // Universal patches match every package and version, so no package list is checked.
  Compatibility.Universal -> true
  is Compatibility.Packages -> c.packages.any { it.`package` == packageName && (it.versions.isEmpty() || versionName in it.versions) }
}

/** Tallies the enabled vs total rows. */
internal fun List<PatchRow>.tally(universal: Boolean): PatchCount =
  PatchCount(universal, count { it.enabled }, size)
