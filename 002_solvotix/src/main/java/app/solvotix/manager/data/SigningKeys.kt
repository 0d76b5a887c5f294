/*
 * Reads or writes a whole PlatformFile as one byte array through buffered kotlinx-io streams.
 */
package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.sink
import io.github.vinceglb.filekit.source
import kotlinx.io.buffered
import kotlinx.io.readByteArray

fun PlatformFile.readBytes(): ByteArray = source().buffered().use { it.readByteArray() }

fun PlatformFile.writeBytes(bytes: ByteArray) {
    // use closes the buffered sink even if write throws.
    sink().buffered().use { it.write(bytes) }
}
