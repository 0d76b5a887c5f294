package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * Minimum-Android requirements, keyed by package name and then by version name.
 */
@Serializable
data class AndroidRequirementLibrary(
    val versions: Map<String, Map<String, AndroidRequirement>> = emptyMap(),
) {
    /**
     * Null when either the package or that version name has no entry.
     */
    fun of(packageName: String, versionName: String): AndroidRequirement? = versions[packageName]?.get(versionName)
}
