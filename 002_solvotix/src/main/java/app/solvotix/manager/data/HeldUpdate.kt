package app.solvotix.manager.data

import app.solvotix.manager.sdk.BuildRecordSerializer
import app.solvotix.sdk.BuildRecord
import kotlinx.serialization.Serializable

/**
 * A held update: the [versionName] found by the update check, with its [record].
 */
@Serializable
data class HeldUpdate(
    val versionName: String?,
    @Serializable(with = BuildRecordSerializer::class) val record: BuildRecord,
)
