package app.solvotix.manager.sdk

import app.solvotix.sdk.PatchSelection
import app.solvotix.sdk.decodeSelection
import app.solvotix.sdk.encodeSelection
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Persists a [PatchSelection] through the SDK's selection encoding; JSON formats store it as an
 * embedded JSON element, other formats as a string.
 */
object SelectionSerializer : KSerializer<PatchSelection> {
    /**
     * Declared as a string so non-JSON formats store plain text; JSON encoders embed a structured
     * element despite this kind.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("SolvotixSelection", PrimitiveKind.STRING)

    override fun serialize(
        encoder: Encoder,
        value: PatchSelection,
    ) = encoder.encodeSerdeJson(encodeSelection(value))

    /**
     * Reads only what serialize wrote. A JSON decoder expects an element, while other decoders
     * expect a string.
     */
    override fun deserialize(decoder: Decoder): PatchSelection = decodeSelection(decoder.decodeSerdeJson())
}
