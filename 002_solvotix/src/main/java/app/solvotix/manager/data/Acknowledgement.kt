package app.solvotix.manager.data

/**
 * A bundled component with its version, licenses and link.
 */
data class Acknowledgement(
    val name: String,
    val version: String?,
    val licenses: List<String>,
    val url: String?,
)
