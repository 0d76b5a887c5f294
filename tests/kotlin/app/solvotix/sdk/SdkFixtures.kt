/*
 * Shared fixtures for the SDK and manager tests: paths to test resources, a freshly zipped example
 * bundle and a default patch selection.
 */
package app.solvotix.sdk

import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** A test resource as a file path. */
internal fun resource(name: String): String = File(checkNotNull(object {}.javaClass.getResource("/sdk/$name")).toURI()).path

/** The example bundle: `bundle.json` and one more file, zipped into a `.solvotix` file. */
internal fun exampleBundle(): String {
    // Each call creates a new temporary file, so tests never share a bundle file.
    val file = Files.createTempFile("example", ".solvotix").toFile()
    ZipOutputStream(file.outputStream()).use { zip ->
        zip.putNextEntry(ZipEntry("bundle.json"))
        zip.write(File(resource("bundle.json")).readBytes())
        // Nothing is written after this entry, so patches.jar is empty inside the zip.
        zip.putNextEntry(ZipEntry("patches.jar"))
    }
    return file.path
}

/**
 * The defaults give the recommended preset with nothing extra enabled or disabled, no option
 * values, and version checks kept.
 */
internal fun selection(preset: PatchPreset = PatchPreset.RECOMMENDED, enable: List<String> = emptyList(), ignoreVersions: Boolean = false) =
    PatchSelection(preset, enable, emptyList(), emptyMap(), ignoreVersions)
