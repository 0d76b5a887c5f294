/*
 * Treats a BuildRecord as one string-kind value, converting it through the sdk's encodeBuildRecord
 * and decodeBuildRecord.
 */
package app.solvotix.manager.sdk

import app.solvotix.sdk.BuildRecord
import app.solvotix.sdk.decodeBuildRecord
import app.solvotix.sdk.encodeBuildRecord

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BuildRecordSerializer : KSerializer<BuildRecord> {
    /**
     * The STRING primitive kind makes formats see a single value rather than a structured object.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("SolvotixBuildRecord", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: BuildRecord) =
        encoder.encodeSerdeJson(encodeBuildRecord(value))

    /**
     * Mirrors serialize, so both sides must keep the same encode/decode pairing.
     */
    override fun deserialize(decoder: Decoder): BuildRecord = decodeBuildRecord(decoder.decodeSerdeJson())
}
