/*
 * Owns a native inspection object through an opaque Long handle and exposes its metadata and patch
 * calls. Requests are serialized into pooled wire buffers and passed to native code. Results come
 * back as byte arrays decoded with WireReader, and native failures arrive as
 * BoltFfiErrorBufferException, whose bytes decode to SdkError. One atomic closed flag guards the
 * handle: close releases it at most once, and the other handle accessors check or flip the same
 * flag.
 */
package app.solvotix.sdk

import java.util.concurrent.atomic.AtomicBoolean

class PreparedInspection(internal val handle: Long) : AutoCloseable {
    private val __boltffi_closed: AtomicBoolean = AtomicBoolean(false)

    /**
     * Builds through new and adopts the handle that call produced.
     */
    constructor(request: InspectRequest) : this(new(request).handle)

    override fun close() {
        // compareAndSet lets only the first of concurrent or repeated close calls reach the native
        // release.
        if (__boltffi_closed.compareAndSet(false, true)) {
            Native.boltffi_release_class_solvotix_sdk_native_inspection_prepared_inspection(handle)
        }
    }

    internal fun __boltffiTakeHandle(): Long {
        // Hands ownership of the handle to the caller: the flag is set without releasing, so a
        // later close does nothing and a second take fails.
        if (!__boltffi_closed.compareAndSet(false, true)) {error("PreparedInspection is closed")}
        return handle
    }

    internal fun boltffiHandle(): Long {
        // Every native method call goes through here, so using the object after close or a take
        // fails before native code is reached.
        check(!__boltffi_closed.get()) { "PreparedInspection is closed" }
        return handle
    }

    @Throws(SdkError::class)
    fun metadata(): InspectResponse {
        return try {
            val __boltffi_result =
                Native.boltffi_method_class_solvotix_sdk_native_inspection_prepared_inspection_metadata(this.boltffiHandle())
            // A null result is treated as a failure rather than decoded as an empty response.
            val __boltffi_reader = WireReader(__boltffi_result ?: error("null buffer returned"))
            InspectResponse.fromReader(__boltffi_reader)
        } catch (__boltffi_error: BoltFfiErrorBufferException) {
            val errorReader = WireReader(__boltffi_error.bytes)
            throw SdkError.fromReader(errorReader)
        }
    }

    fun patch(request: PatchRequest, onEvent: ClosureRunEvent): PatchOutcome {
        val requestWire = WireWriterPool.acquire(request.wireSize())
        val requestWriter = requestWire.writer
        request.writeTo(requestWriter)
        try {
            val __boltffi_result =
                Native.boltffi_method_class_solvotix_sdk_native_inspection_prepared_inspection_patch(this.boltffiHandle(), requestWire.directBuffer(), requestWire.size(), ClosureSolvotix_modelOutcomeRunEventCallbacks.insert(onEvent))
            val __boltffi_reader = WireReader(__boltffi_result ?: error("null buffer returned"))
            return PatchOutcome.fromReader(__boltffi_reader)
        } catch (__boltffi_error: BoltFfiErrorBufferException) {
            val errorReader = WireReader(__boltffi_error.bytes)
            throw SdkError.fromReader(errorReader)
        } finally {
            requestWire.close()
        }
    }

    companion object {
        fun new(request: InspectRequest): PreparedInspection {
            val requestWire = WireWriterPool.acquire(request.wireSize())
            val requestWriter = requestWire.writer
            request.writeTo(requestWriter)
            try {
                return PreparedInspection(
                    Native.boltffi_init_class_solvotix_sdk_native_inspection_prepared_inspection_new(requestWire.directBuffer(), requestWire.size())
                )
            } catch (__boltffi_error: BoltFfiErrorBufferException) {
                val errorReader = WireReader(__boltffi_error.bytes)
                throw SdkError.fromReader(errorReader)
            } finally {
                requestWire.close()
            }
        }
    }
}
