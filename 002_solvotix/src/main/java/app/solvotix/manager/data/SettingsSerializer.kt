package app.solvotix.manager.data

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Normalizes the persisted settings JSON before it decodes into [Settings]. When it carries the legacy
 * `apiBaseUrl` key, that key is removed and its value (trailing slashes and a `/v1` suffix stripped)
 * is stored as `serverUrl`.
 */
object SettingsSerializer : JsonTransformingSerializer<Settings>(Settings.serializer()) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        // Example: "host/v1/" trims to "host/v1", then becomes "host". Trimming first lets
        // removeSuffix see the /v1.
        val legacyUrl = element.jsonObject["apiBaseUrl"]
            ?.jsonPrimitive?.content ?: return element
        // Map plus replaces any existing serverUrl, so the legacy value wins.
        return JsonObject(
            element.jsonObject - "apiBaseUrl" +
                ("serverUrl" to JsonPrimitive(legacyUrl.trimEnd('/').removeSuffix("/v1"))),
        )
    }
}
