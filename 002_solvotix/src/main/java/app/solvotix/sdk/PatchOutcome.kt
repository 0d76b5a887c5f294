/*
 * Converts the result of a patch run to and from the internal wire format. Fields go out in a
 * fixed order: artifact, per-patch results, build record, metrics, then the optional native ABI.
 * They are decoded in that same order.
 */
package app.solvotix.sdk

public data class PatchOutcome(
  public val output: PatchArtifact,
  public val results: List<PatchResult>,
  public val record: BuildRecord,
  public val metrics: PatchMetrics,
  public val nativeAbi: Abi?,
) {
  /** Internal wire encoding. */
  internal fun toByteArray(): ByteArray {
    // The computed size is passed to the pool when the buffer is acquired. Because close runs in
    // finally, it also runs when a nested writeTo throws.
    val buffer = WireWriterPool.acquire(wireSize())
    val writer = buffer.writer
    try {
      writeTo(writer)
      return buffer.bytes()
    } finally {
      buffer.close()
    }
  }

  /** Internal wire size accounting. */
  internal fun wireSize(): Int {
    var size = 0
    size += output.wireSize()
    // A 4-byte count precedes the results. For example, two results of 10 bytes each add 24.
    size += 4 + results.sumOf { it.wireSize() }
    size += record.wireSize()
    size += metrics.wireSize()
    // This counts one presence byte, plus 4 bytes for the ABI's Int32 value when it is set: 1 for
    // null, 5 otherwise.
    size += 1 + (nativeAbi?.let { 4 } ?: 0)
    return size
  }

  /** Internal wire writer. */
  internal fun writeTo(writer: WireWriter) {
    output.writeTo(writer)
    writer.writeSequence(results, results.size) { w, value -> value.writeTo(w) }
    record.writeTo(writer)
    metrics.writeTo(writer)
    writer.writeOptionalValue(nativeAbi) { w, abi -> w.writeI32(abi.value) }
  }

  public companion object {
    /** Internal wire decoding. */
    internal fun fromByteArray(bytes: ByteArray): PatchOutcome {
      val reader = WireReader(bytes)
      return fromReader(reader)
    }

    internal fun fromReader(reader: WireReader): PatchOutcome {
      // Kotlin evaluates constructor arguments left to right, so fields are read in exactly the
      // order writeTo emits them. Reordering either side breaks decoding.
      return PatchOutcome(
        PatchArtifact.fromReader(reader),
        reader.readSequence { r -> PatchResult.fromReader(r) },
        BuildRecord.fromReader(reader),
        PatchMetrics.fromReader(reader),
        reader.readOptionalValue { r -> Abi.fromValue(r.readI32()) },
      )
    }
  }
}
