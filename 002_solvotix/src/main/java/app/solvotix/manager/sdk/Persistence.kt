package app.solvotix.manager.sdk

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder

/** Writes a JSON string as an embedded JSON element for JSON encoders, otherwise as a plain string. */
internal fun Encoder.encodeSerdeJson(
    value: String,
) {
    if (this is JsonEncoder) {
        // Parsing throws unless value is valid JSON text, so the string must come from a JSON
        // producer such as encodeSelection.
        return encodeJsonElement(Json.parseToJsonElement(value))
    }
    return encodeString(value)
}

/** Reads back a JSON string written by [encodeSerdeJson]. */
internal fun Decoder.decodeSerdeJson(): String {
    // The element is re-serialized compactly, so the returned text need not match the original
    // string's whitespace.
    return if (this is JsonDecoder) decodeJsonElement().toString() else decodeString()
}
