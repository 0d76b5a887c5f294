package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * The persisted library of patched apps.
 */
@Serializable
internal data class PatchedAppLibrary(
    val apps: List<PatchedApp> = emptyList(),
    /**
     * Whether stale `PatchPreset.NONE` choices have been rewritten to `RECOMMENDED`.
     *
     * Defaulting to `false` brings pre-existing files onto the invariant on next load.
     */
    val presetChoices: Boolean = false,
) {
    /**
     * Runs the rewrite at most once per file. Once the flag is set, later loads return this
     * unchanged.
     */
    fun migrated(): PatchedAppLibrary =
        if (presetChoices) this else copy(apps = apps.map { it.withPresetChoice() }, presetChoices = true)
}
