/*
 * Wraps a native APK inspection handle and decodes what the native methods return. The public
 * constructor delegates to new_, which encodes the base path and split paths into pooled wire
 * buffers, passes them to the native init call and wraps the handle it returns. Each accessor
 * checks that the handle is still open, calls one native method, turns a
 * BoltFfiErrorBufferException into an SdkError decoded from its bytes, and reads the returned
 * buffer with a WireReader. close and __boltffiTakeHandle share one closed flag, so only the first
 * of them to run wins, and accessors throw IllegalStateException afterwards.
 */
package app.solvotix.sdk

import java.util.concurrent.atomic.AtomicBoolean

/** Native handle to an APK inspection. */
public class ApkInspection internal constructor(
    handle: Long,
) : AutoCloseable {
    /**
     * Shared by close and __boltffiTakeHandle; compareAndSet lets exactly one caller flip it from
     * false to true.
     */
    private val __boltffi_closed = AtomicBoolean(false)
    internal val handle: Long = handle

    override fun close() {
        // Only the first close releases the native handle; later calls find the flag already set
        // and do nothing.
        if (__boltffi_closed.compareAndSet(false, true)) {
            Native.boltffi_release_class_solvotix_sdk_native_inspection_apk_inspection(handle)
        }
    }

    /**
     * Marks the wrapper closed without releasing the handle, so close will no longer release it;
     * throws if it was already closed or taken.
     */
    internal fun __boltffiTakeHandle(): Long {
        check(__boltffi_closed.compareAndSet(false, true)) { "ApkInspection is closed" }
        return handle
    }

    /**
     * Only checks the flag and leaves it unchanged, so the wrapper stays usable for further calls.
     */
    internal fun boltffiHandle(): Long {
        check(!__boltffi_closed.get()) { "ApkInspection is closed" }
        return handle
    }

    /**
     * Builds an instance through new_ and reuses the handle that instance holds.
     */
    public constructor(apkPath: String, splitPaths: List<String>) : this(Companion.new_(apkPath, splitPaths).handle)

    /** Returns metadata for the resolved app. */
    @Throws(SdkError::class)
    public fun metadata(): ApkMetadata {
        // Native errors arrive as an exception carrying encoded bytes, which are decoded and
        // rethrown as SdkError.
        val __boltffi_result = try {
            Native.boltffi_method_class_solvotix_sdk_native_inspection_apk_inspection_metadata(boltffiHandle())
        } catch (__boltffi_error: BoltFfiErrorBufferException) {
            val __boltffi_error_reader = WireReader(__boltffi_error.bytes)
            throw SdkError.fromReader(__boltffi_error_reader)
        } ?: error("null buffer returned")
        val __boltffi_reader = WireReader(__boltffi_result)
        return ApkMetadata.fromReader(__boltffi_reader)
    }

    /** Path of the base APK. */
    @Throws(SdkError::class)
    public fun basePath(): String {
        val __boltffi_result = try {
            Native.boltffi_method_class_solvotix_sdk_native_inspection_apk_inspection_base_path(boltffiHandle())
        } catch (__boltffi_error: BoltFfiErrorBufferException) {
            val __boltffi_error_reader = WireReader(__boltffi_error.bytes)
            throw SdkError.fromReader(__boltffi_error_reader)
        } ?: error("null buffer returned")
        val __boltffi_reader = WireReader(__boltffi_result)
        return __boltffi_reader.readString()
    }

    /** Split APK paths of this inspection. */
    @Throws(SdkError::class)
    public fun splitPaths(): List<String> {
        val __boltffi_result = try {
            Native.boltffi_method_class_solvotix_sdk_native_inspection_apk_inspection_split_paths(boltffiHandle())
        } catch (__boltffi_error: BoltFfiErrorBufferException) {
            val __boltffi_error_reader = WireReader(__boltffi_error.bytes)
            throw SdkError.fromReader(__boltffi_error_reader)
        } ?: error("null buffer returned")
        val __boltffi_reader = WireReader(__boltffi_result)
        // Decodes a sequence whose elements are each read as a string.
        return __boltffi_reader.readSequence { __boltffi_reader -> __boltffi_reader.readString() }
    }

    /**
     * Returns null when the decoded optional is absent, otherwise an ApplicationIcon read from the
     * same buffer.
     */
    @Throws(SdkError::class)
    public fun applicationIcon(): ApplicationIcon? {
        val __boltffi_result = try {
            Native.boltffi_method_class_solvotix_sdk_native_inspection_apk_inspection_application_icon(boltffiHandle())
        } catch (__boltffi_error: BoltFfiErrorBufferException) {
            val __boltffi_error_reader = WireReader(__boltffi_error.bytes)
            throw SdkError.fromReader(__boltffi_error_reader)
        } ?: error("null buffer returned")
        val __boltffi_reader = WireReader(__boltffi_result)
        return __boltffi_reader.readOptionalValue { __boltffi_reader -> ApplicationIcon.fromReader(__boltffi_reader) }
    }

    public companion object {
        /** Opens an inspection for an APK path and its split APK paths. */
        public fun new_(apkPath: String, splitPaths: List<String>): ApkInspection {
            // Capacity is 4 bytes plus the string's maximum UTF-8 size.
            val __boltffi_apkPath_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(apkPath))
            val __boltffi_apkPath_writer = __boltffi_apkPath_wire.writer
            __boltffi_apkPath_writer.writeString(apkPath)
            // Capacity is 4 bytes for the sequence plus 4 bytes and the maximum UTF-8 size for
            // each path; an empty list needs 4.
            val __boltffi_splitPaths_wire = WireWriterPool.acquire(4 + splitPaths.sumOf { 4 + Utf8Codec.maxBytes(it) })
            val __boltffi_splitPaths_writer = __boltffi_splitPaths_wire.writer
            __boltffi_splitPaths_writer.writeSequence(splitPaths, splitPaths.size) { __boltffi_splitPaths_writer, __boltffi_value_0 -> __boltffi_splitPaths_writer.writeString(__boltffi_value_0) };
            // The finally closes both pooled buffers whether the native init succeeds or throws.
            try {
                return try {
                    ApkInspection(Native.boltffi_init_class_solvotix_sdk_native_inspection_apk_inspection_new(__boltffi_apkPath_wire.directBuffer(), __boltffi_apkPath_wire.size(), __boltffi_splitPaths_wire.directBuffer(), __boltffi_splitPaths_wire.size()))
                } catch (__boltffi_error: BoltFfiErrorBufferException) {
                    val __boltffi_error_reader = WireReader(__boltffi_error.bytes)
                    throw SdkError.fromReader(__boltffi_error_reader)
                }
            } finally {
                __boltffi_apkPath_wire.close()
                __boltffi_splitPaths_wire.close()
            }
        }
    }
}
