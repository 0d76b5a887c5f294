/*
 * Checks two storage formats: a build record must survive a JSON round trip unchanged, and a
 * release index must give the right latest release for each channel.
 */
package app.solvotix.sdk

import app.solvotix.manager.sdk.BuildRecordSerializer
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlinx.serialization.json.Json

class StorageTest {
    @Test
    fun buildRecordSurvivesStorage() {
        // The options mix an integer and a text list, so both value kinds pass through the
        // serializer.
        val options = mapOf("Example/ads" to mapOf("level" to OptionValue.Int(3), "names" to OptionValue.TextList(listOf("a", "b"))))
        // The version name is null here, so the serializer must carry a missing value both ways.
        val record = BuildRecord(
            AppIdentity("com.example.tiny", null, 42),
            PatchSelection(PatchPreset.ALL, listOf("Example/theme"), listOf("Example/base"), options, true),
            InstallMethod.MOUNT,
            listOf(RecordedPatch(PatchRef("Example", "ads"), "ab12")),
        )
        val json = Json.encodeToString(BuildRecordSerializer, record)
        assertEquals(record, Json.decodeFromString(BuildRecordSerializer, json))
    }

    @Test
    fun latestReleaseFollowsTheChannel() {
        // The stable channel passes over the prerelease entry and yields 1.9.0, while the
        // prerelease channel yields 2.0.0-rc1.
        val index = decodeReleaseIndex(
            """{"bundle": {"name": "Example", "public_key": "key-1"}, "releases": [
                {"version": "2.0.0-rc1", "download_url": "https://test.example/2", "prerelease": true},
                {"version": "1.9.0", "download_url": "https://test.example/1", "prerelease": false}]}""",
        )
        assertEquals("key-1", index.bundle.publicKey)
        assertEquals("1.9.0", latestRelease(index, ReleaseChannel.STABLE)?.version)
        assertEquals("2.0.0-rc1", latestRelease(index, ReleaseChannel.PRERELEASE)?.version)
    }
}
