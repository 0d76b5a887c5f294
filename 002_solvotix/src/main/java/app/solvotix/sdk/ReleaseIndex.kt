/*
 * Serialises a publisher together with its list of published releases. The publisher record comes
 * first, then a counted sequence of releases, each encoded by its own writeTo and decoded by
 * PublishedRelease.fromReader.
 */
package app.solvotix.sdk

// ============================================================================
// Records
// ============================================================================

/**
 * A release index: the publisher bundle and its published releases.
 */
public data class ReleaseIndex(
    val bundle: Publisher,
    val releases: List<PublishedRelease>,
) {
    /**
     * An empty releases list still costs the 4-byte count, giving bundle.wireSize() + 4; two
     * releases add both of their wireSize values on top of that.
     */
    internal fun wireSize(): Int {
        var size = 0
        size += bundle.wireSize()
        size += 4 // sequence length prefix
        for (release in releases) {
            size += release.wireSize()
        }
        return size
    }

    internal fun writeTo(writer: WireWriter) {
        bundle.writeTo(writer)
        // The count passed here is releases.size, the same number that wireSize reserved prefix
        // space for.
        writer.writeSequence(releases, releases.size) { w, v -> v.writeTo(w) }
    }

    internal fun toByteArray(): ByteArray {
        val buffer = WireWriterPool.acquire(wireSize())
        val writer = buffer.writer
        try {
            writeTo(writer)
            return buffer.bytes()
        } finally {
            buffer.close()
        }
    }

    public companion object {
        internal fun fromReader(reader: WireReader): ReleaseIndex {
            return ReleaseIndex(
                bundle = Publisher.fromReader(reader),
                releases = reader.readSequence { r -> PublishedRelease.fromReader(r) },
            )
        }

        internal fun fromByteArray(bytes: ByteArray): ReleaseIndex {
            val reader = WireReader(bytes)
            return fromReader(reader)
        }
    }
}
