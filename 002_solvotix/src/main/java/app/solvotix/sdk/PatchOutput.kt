/*
 * Describes where patched output goes, as one of four variants that each hold a single path. Each
 * variant writes a 32-bit tag followed by its path string: 0 for Auto, 1 for SingleFile, 2 for
 * SplitDir, 3 for SplitArchive. fromReader switches on that tag to rebuild the matching variant.
 */
package app.solvotix.sdk

public sealed class PatchOutput {
  /** Internal wire encoding. */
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

  /** Internal wire size accounting. */
  internal abstract fun wireSize(): Int

  /** Internal wire writer. */
  internal abstract fun writeTo(writer: WireWriter)

  public data class Auto(
    public val path: String,
  ) : PatchOutput() {
    override fun wireSize(): Int {
      // Four bytes for the tag, then a 4-byte length plus Utf8Codec.maxBytes(path) for the text.
      // All four variants size themselves this way.
      var size = 4
      size += 4 + Utf8Codec.maxBytes(path)
      return size
    }

    override fun writeTo(writer: WireWriter) {
      // This tag must match the branch in fromReader. Changing it on one side only breaks round
      // trips.
      writer.writeU32(0u)
      writer.writeString(path)
    }
  }

  public data class SingleFile(
    public val path: String,
  ) : PatchOutput() {
    override fun wireSize(): Int {
      var size = 4
      size += 4 + Utf8Codec.maxBytes(path)
      return size
    }

    override fun writeTo(writer: WireWriter) {
      writer.writeU32(1u)
      writer.writeString(path)
    }
  }

  public data class SplitDir(
    public val path: String,
  ) : PatchOutput() {
    override fun wireSize(): Int {
      var size = 4
      size += 4 + Utf8Codec.maxBytes(path)
      return size
    }

    override fun writeTo(writer: WireWriter) {
      writer.writeU32(2u)
      writer.writeString(path)
    }
  }

  public data class SplitArchive(
    public val path: String,
  ) : PatchOutput() {
    override fun wireSize(): Int {
      var size = 4
      size += 4 + Utf8Codec.maxBytes(path)
      return size
    }

    override fun writeTo(writer: WireWriter) {
      writer.writeU32(3u)
      writer.writeString(path)
    }
  }

  public companion object {
    /** Internal wire decoding. */
    internal fun fromByteArray(bytes: ByteArray): PatchOutput {
      val reader = WireReader(bytes)
      return fromReader(reader)
    }

    internal fun fromReader(reader: WireReader): PatchOutput {
      val disc = reader.readU32()
      // Any tag outside 0 to 3 throws IllegalArgumentException instead of producing a variant.
      return when (disc.toInt()) {
        0 -> Auto(reader.readString())
        1 -> SingleFile(reader.readString())
        2 -> SplitDir(reader.readString())
        3 -> SplitArchive(reader.readString())
        else -> throw IllegalArgumentException("unknown PatchOutput tag: $disc")
      }
    }
  }
}
