/*
 * An inspection result that serializes itself. writeTo emits the bundles and then the patches,
 * each as a count followed by its entries, and fromReader reads them back in that same order.
 */
package app.solvotix.sdk

/**
 * One metadata entry per requested bundle, and the patches of every bundle that could be read.
 */
data class InspectResponse(
    val bundles: List<BundleMetadata>,
    val patches: List<PatchMetadata>,
) {

    internal fun wireSize(): Int = 4 + bundles.sumOf { it.wireSize() } + 4 + patches.sumOf { it.wireSize() }

    internal fun writeTo(writer: WireWriter) {
        writer.writeSequence(bundles, bundles.size) { writer, bundle -> bundle.writeTo(writer) }
        writer.writeSequence(patches, patches.size) { writer, patch -> patch.writeTo(writer) }
    }

    /**
     * Sizes the writer from wireSize, and use closes the borrowed writer even when writing throws.
     */
    internal fun toByteArray(): ByteArray = WireWriterPool.acquire(wireSize()).use {
        writeTo(it.writer)
        it.bytes()
    }

    companion object {
        internal fun fromReader(reader: WireReader): InspectResponse = InspectResponse(
            bundles = reader.readSequence { BundleMetadata.fromReader(it) },
            patches = reader.readSequence { PatchMetadata.fromReader(it) },
        )
    }

}
