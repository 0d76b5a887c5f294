/*
 * Exposes top-level Kotlin functions that forward each call to a Native entry point: device ABI
 * names, APK and mount scripts, inspection and patching, selection planning and option parsing,
 * signing keys, and storage encoding. Each function encodes its non-primitive arguments into
 * writers taken from WireWriterPool, one writer per argument. It passes each writer's direct
 * buffer and byte size to the matching Native function, then decodes the returned buffer with a
 * WireReader into the declared Kotlin type. Enum and unsigned arguments skip the writer and cross
 * as Int values. Most functions turn a BoltFfiErrorBufferException into a decoded SdkError and a
 * null reply into IllegalStateException; every acquired writer is closed in a finally block after
 * the reply is decoded.
 */
package app.solvotix.sdk

private const val MAX_CACHED_WIRE_WRITER_BYTES = 1048576

private val <First, Second> Pair<First, Second>.field0: First
    get() = this.first

private val <First, Second> Pair<First, Second>.field1: Second
    get() = this.second

private val <First, Second, Third> kotlin.Triple<First, Second, Third>.field0: First
    get() = this.first

private val <First, Second, Third> kotlin.Triple<First, Second, Third>.field1: Second
    get() = this.second

private val <First, Second, Third> kotlin.Triple<First, Second, Third>.field2: Third
    get() = this.third

private fun <K, V> Map<K, V>.wireSize(
    keySize: (K) -> Int,
    valueSize: (V) -> Int,
): Int {
    var size = 4
    this.forEach { (key, value) ->
        size += keySize(key) + valueSize(value)
    }
    return size
}

/**
 * Calls the native boltffi bridge.
 */
fun abiNamed(name: kotlin.String): Abi? {
    return run {
        // The capacity requested is 4 plus the bound Utf8Codec.maxBytes reports for name, and
        // writeString fills the writer before the try. The Native call therefore sees a finished
        // encoding and never a partly written one.
        val __boltffi_name_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(name))
        val __boltffi_name_writer = __boltffi_name_wire.writer
        __boltffi_name_writer.writeString(name)
        try {
            // Only the writer's directBuffer and size() cross to native, and size() reports what
            // writeString actually wrote, not the larger capacity. A null reply is turned into
            // IllegalStateException before any reading starts. This function has no
            // BoltFfiErrorBufferException branch, so such an exception reaches the caller
            // unconverted.
            val __returned =
                Native.boltffi_function_solvotix_sdk_native_device_abi_named(
                    __boltffi_name_wire.directBuffer(),
                    __boltffi_name_wire.size(),
                ) ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            // The reply is read as an optional. When a value is present, one i32 is read and
            // mapped through Abi.fromValue. When it is absent, the function returns null without
            // reading further.
            __boltffi_reader.readOptionalValue { Abi.fromValue(it.readI32()) }
        }
        finally {
            // The close runs after decoding finishes or after any throw inside the try, including
            // the null-buffer IllegalStateException. The writer therefore stays open for the whole
            // native call.
            __boltffi_name_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun abiName(abi: Abi): kotlin.String {
    return run {
        // The Abi goes across as its Int value, so no writer is acquired and there is nothing to
        // close. The reply must be non-null and is read as a single string.
        val __returned = Native.boltffi_function_solvotix_sdk_native_device_abi_name(abi.value)
            ?: throw kotlin.IllegalStateException("null buffer returned")
        val __boltffi_reader = WireReader(__returned)
        __boltffi_reader.readString()
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun dexMetadata(apkPath: kotlin.String, sdk: UInt): kotlin.ByteArray? {
    return run {
        // Same sizing rule as abiNamed: 4 plus the UTF-8 bound for apkPath, written before the
        // Native call is made.
        val __boltffi_apkPath_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(apkPath))
        val __boltffi_apkPath_writer = __boltffi_apkPath_wire.writer
        __boltffi_apkPath_writer.writeString(apkPath)
        try {
            // The inner try wraps only the Native call. A BoltFfiErrorBufferException carries an
            // encoded error in e.bytes, which is decoded with SdkError.fromReader and thrown in
            // its place. The elvis after the catch only ever sees a normal return, so a null reply
            // still becomes IllegalStateException.
            val __returned = try {
                // sdk.toInt() keeps the UInt's bits rather than clamping them. For example, 34u
                // arrives as 34, while 4294967295u arrives as -1 on the native side.
                Native.boltffi_function_solvotix_sdk_native_device_dex_metadata(
                    __boltffi_apkPath_wire.directBuffer(),
                    __boltffi_apkPath_wire.size(),
                    sdk.toInt(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            // The optional reply yields a ByteArray read with readBytes when present, and null
            // when absent.
            __boltffi_reader.readOptionalValue { r0 -> r0.readBytes() }
        }
        finally {
            __boltffi_apkPath_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun writeSplitArchive(apkPaths: kotlin.collections.List<kotlin.String>, destination: kotlin.String): Unit {
    run {
        // The capacity is 4 for the sequence plus, for each path, 4 and that path's UTF-8 bound.
        // Two paths give 4 + (4 + maxBytes(a)) + (4 + maxBytes(b)), and an empty list gives just
        // 4.
        val __boltffi_apkPaths_wire = WireWriterPool.acquire(run {
            var totalSize = 4
            for (__boltffi_value_0 in apkPaths) totalSize += 4 + Utf8Codec.maxBytes(__boltffi_value_0)
            totalSize
        })
        val __boltffi_apkPaths_writer = __boltffi_apkPaths_wire.writer
        // writeSequence gets the list, its size as the element count, and a lambda that writes
        // each element as a string, in list order.
        apkPaths.let { __boltffi_items_0 ->
            __boltffi_apkPaths_writer.writeSequence(
                __boltffi_items_0,
                __boltffi_items_0.size,
                { __boltffi_writer_0, __boltffi_value_0 -> __boltffi_writer_0.writeString(__boltffi_value_0) },
            )
        }
        // destination gets its own writer, so native receives two separate buffer and size pairs,
        // in the same order as the Kotlin parameters.
        val __boltffi_destination_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(destination))
        val __boltffi_destination_writer = __boltffi_destination_wire.writer
        __boltffi_destination_writer.writeString(destination)
        try {
            // The function returns Unit, so whatever the Native call returns is dropped. Only the
            // error path is handled, by decoding e.bytes into SdkError.
            try {
                Native.boltffi_function_solvotix_sdk_native_device_write_split_archive(
                    __boltffi_apkPaths_wire.directBuffer(),
                    __boltffi_apkPaths_wire.size(),
                    __boltffi_destination_wire.directBuffer(),
                    __boltffi_destination_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            }
        }
        finally {
            // Both writers are released here, apkPaths first, whether the call succeeded or threw.
            __boltffi_apkPaths_wire.close()
            __boltffi_destination_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun mountQueryScript(packageName: kotlin.String): RootScript {
    return run {
        // The package name is the only input. It is string-encoded before the try, so the writer
        // exists before any native error can occur.
        val __boltffi_packageName_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(packageName))
        val __boltffi_packageName_writer = __boltffi_packageName_wire.writer
        __boltffi_packageName_writer.writeString(packageName)
        try {
            val __returned = try {
                // On success the reply is decoded as a RootScript. Native failures reach the
                // caller as SdkError, and a null reply as IllegalStateException.
                Native.boltffi_function_solvotix_sdk_native_device_mount_query_script(
                    __boltffi_packageName_wire.directBuffer(),
                    __boltffi_packageName_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            RootScript.fromReader(__boltffi_reader)
        }
        finally {
            __boltffi_packageName_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun installedApp(output: kotlin.String): InstalledApp? {
    return run {
        // The string named output is encoded like any other string argument.
        val __boltffi_output_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(output))
        val __boltffi_output_writer = __boltffi_output_wire.writer
        __boltffi_output_writer.writeString(output)
        try {
            val __returned = try {
                Native.boltffi_function_solvotix_sdk_native_device_installed_app(
                    __boltffi_output_wire.directBuffer(),
                    __boltffi_output_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            // The reply is optional. InstalledApp.fromReader runs only when a value is present,
            // and the function returns null otherwise.
            __boltffi_reader.readOptionalValue { r0 -> InstalledApp.fromReader(r0) }
        }
        finally {
            __boltffi_output_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun mountScript(request: MountRequest): RootScript {
    return run {
        // The capacity comes from request.wireSize(), and request.writeTo then fills the same
        // writer. The two must agree on the encoded length for the acquired buffer to be large
        // enough.
        val __boltffi_request_wire = WireWriterPool.acquire(request.wireSize())
        val __boltffi_request_writer = __boltffi_request_wire.writer
        request.writeTo(__boltffi_request_writer)
        try {
            val __returned = try {
                Native.boltffi_function_solvotix_sdk_native_device_mount_script(
                    __boltffi_request_wire.directBuffer(),
                    __boltffi_request_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            // The mount request's reply is decoded as a RootScript, the same result type used by
            // the other script functions.
            RootScript.fromReader(__boltffi_reader)
        }
        finally {
            __boltffi_request_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun isMounted(output: kotlin.String): kotlin.Boolean {
    return run {
        val __boltffi_output_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(output))
        val __boltffi_output_writer = __boltffi_output_wire.writer
        __boltffi_output_writer.writeString(output)
        try {
            // The Native result is returned directly as the Boolean, with no WireReader, no null
            // check and no error-buffer branch. Any exception from the call still passes through
            // the finally.
            Native.boltffi_function_solvotix_sdk_native_device_is_mounted(
                __boltffi_output_wire.directBuffer(),
                __boltffi_output_wire.size(),
            )
        }
        finally {
            __boltffi_output_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun unmountScript(packageName: kotlin.String): RootScript {
    return run {
        val __boltffi_packageName_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(packageName))
        val __boltffi_packageName_writer = __boltffi_packageName_wire.writer
        __boltffi_packageName_writer.writeString(packageName)
        try {
            val __returned = try {
                // This uses the same call shape as mountQueryScript and differs only in the Native
                // entry point. Errors are decoded as SdkError and the reply as a RootScript.
                Native.boltffi_function_solvotix_sdk_native_device_unmount_script(
                    __boltffi_packageName_wire.directBuffer(),
                    __boltffi_packageName_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            RootScript.fromReader(__boltffi_reader)
        }
        finally {
            __boltffi_packageName_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun mountStatusScript(packageName: kotlin.String): RootScript {
    return run {
        val __boltffi_packageName_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(packageName))
        val __boltffi_packageName_writer = __boltffi_packageName_wire.writer
        __boltffi_packageName_writer.writeString(packageName)
        try {
            val __returned = try {
                // Again one package-name buffer in and a RootScript out, with
                // BoltFfiErrorBufferException converted to SdkError.
                Native.boltffi_function_solvotix_sdk_native_device_mount_status_script(
                    __boltffi_packageName_wire.directBuffer(),
                    __boltffi_packageName_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            RootScript.fromReader(__boltffi_reader)
        }
        finally {
            __boltffi_packageName_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun originalApkScript(packageName: kotlin.String, file: kotlin.String): RootScript {
    return run {
        val __boltffi_packageName_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(packageName))
        val __boltffi_packageName_writer = __boltffi_packageName_wire.writer
        __boltffi_packageName_writer.writeString(packageName)
        // A second writer holds file. Both strings are fully written before the try, and the
        // Native call takes them in parameter order, packageName first.
        val __boltffi_file_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(file))
        val __boltffi_file_writer = __boltffi_file_wire.writer
        __boltffi_file_writer.writeString(file)
        try {
            val __returned = try {
                Native.boltffi_function_solvotix_sdk_native_device_original_apk_script(
                    __boltffi_packageName_wire.directBuffer(),
                    __boltffi_packageName_wire.size(),
                    __boltffi_file_wire.directBuffer(),
                    __boltffi_file_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            RootScript.fromReader(__boltffi_reader)
        }
        finally {
            // Both writers are closed in acquisition order once the RootScript has been decoded or
            // an exception has been thrown.
            __boltffi_packageName_wire.close()
            __boltffi_file_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun installScript(packageName: kotlin.String, files: kotlin.collections.List<kotlin.String>): RootScript {
    return run {
        val __boltffi_packageName_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(packageName))
        val __boltffi_packageName_writer = __boltffi_packageName_wire.writer
        __boltffi_packageName_writer.writeString(packageName)
        // files uses the list sizing rule: 4, plus 4 and the UTF-8 bound for each entry. Three
        // short names therefore need 16 plus the three string bounds.
        val __boltffi_files_wire = WireWriterPool.acquire(run {
            var totalSize = 4
            for (__boltffi_value_0 in files) totalSize += 4 + Utf8Codec.maxBytes(__boltffi_value_0)
            totalSize
        })
        val __boltffi_files_writer = __boltffi_files_wire.writer
        files.let { __boltffi_items_0 ->
            __boltffi_files_writer.writeSequence(
                __boltffi_items_0,
                __boltffi_items_0.size,
                { __boltffi_writer_0, __boltffi_value_0 -> __boltffi_writer_0.writeString(__boltffi_value_0) },
            )
        }
        // The package name and file list travel as two buffers. The reply becomes a RootScript,
        // and native errors become SdkError.
        try {
            val __returned = try {
                Native.boltffi_function_solvotix_sdk_native_device_install_script(
                    __boltffi_packageName_wire.directBuffer(),
                    __boltffi_packageName_wire.size(),
                    __boltffi_files_wire.directBuffer(),
                    __boltffi_files_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            RootScript.fromReader(__boltffi_reader)
        }
        finally {
            __boltffi_packageName_wire.close()
            __boltffi_files_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun inspect(request: InspectRequest): InspectResponse {
    return run {
        // The request's writeTo output is sized by its own wireSize, and the reply is decoded as
        // an InspectResponse.
        val __boltffi_request_wire = WireWriterPool.acquire(request.wireSize())
        val __boltffi_request_writer = __boltffi_request_wire.writer
        request.writeTo(__boltffi_request_writer)
        try {
            val __returned = try {
                Native.boltffi_function_solvotix_sdk_native_inspection_inspect(
                    __boltffi_request_wire.directBuffer(),
                    __boltffi_request_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            InspectResponse.fromReader(__boltffi_reader)
        }
        finally {
            __boltffi_request_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun patchText(spec: PatchSpec, locales: kotlin.collections.List<kotlin.String>): PatchText {
    return run {
        val __boltffi_spec_wire = WireWriterPool.acquire(spec.wireSize())
        val __boltffi_spec_writer = __boltffi_spec_wire.writer
        spec.writeTo(__boltffi_spec_writer)
        // Locales use the string-list layout: a 4-byte base, then 4 plus the UTF-8 bound per
        // locale. An empty locales list still sends a 4-byte sequence.
        val __boltffi_locales_wire = WireWriterPool.acquire(run {
            var totalSize = 4
            for (__boltffi_value_0 in locales) totalSize += 4 + Utf8Codec.maxBytes(__boltffi_value_0)
            totalSize
        })
        val __boltffi_locales_writer = __boltffi_locales_wire.writer
        locales.let { __boltffi_items_0 ->
            __boltffi_locales_writer.writeSequence(
                __boltffi_items_0,
                __boltffi_items_0.size,
                { __boltffi_writer_0, __boltffi_value_0 -> __boltffi_writer_0.writeString(__boltffi_value_0) },
            )
        }
        try {
            // This call has no BoltFfiErrorBufferException branch, unlike inspect. Only a null
            // reply is converted, into IllegalStateException, and the result is read as PatchText.
            val __returned = Native.boltffi_function_solvotix_sdk_native_inspection_patch_text(
                __boltffi_spec_wire.directBuffer(),
                __boltffi_spec_wire.size(),
                __boltffi_locales_wire.directBuffer(),
                __boltffi_locales_wire.size(),
            ) ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            PatchText.fromReader(__boltffi_reader)
        }
        finally {
            __boltffi_spec_wire.close()
            __boltffi_locales_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun patch(request: PatchRequest, onEvent: ClosureRunEvent): PatchOutcome {
    return run {
        val __boltffi_request_wire = WireWriterPool.acquire(request.wireSize())
        val __boltffi_request_writer = __boltffi_request_wire.writer
        request.writeTo(__boltffi_request_writer)
        try {
            // The request is fully encoded before insert is evaluated as a Native argument.
            // Because insert sits inside the try, an error buffer from native is still decoded as
            // SdkError.
            val __returned = try {
                // onEvent is registered with ClosureSolvotix_modelOutcomeRunEventCallbacks. Native
                // receives the value insert returns, not the closure itself.
                Native.boltffi_function_solvotix_sdk_native_inspection_patch(
                    __boltffi_request_wire.directBuffer(),
                    __boltffi_request_wire.size(),
                    ClosureSolvotix_modelOutcomeRunEventCallbacks.insert(onEvent),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            // The final reply is decoded as a PatchOutcome after the Native call returns.
            PatchOutcome.fromReader(__boltffi_reader)
        }
        finally {
            __boltffi_request_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun plan(request: PlanRequest): SelectionPlan {
    return run {
        // The plan request follows the sized-writer pattern: acquire wireSize bytes, writeTo, then
        // pass the buffer and size.
        val __boltffi_request_wire = WireWriterPool.acquire(request.wireSize())
        val __boltffi_request_writer = __boltffi_request_wire.writer
        request.writeTo(__boltffi_request_writer)
        try {
            val __returned = try {
                Native.boltffi_function_solvotix_sdk_native_selection_plan(
                    __boltffi_request_wire.directBuffer(),
                    __boltffi_request_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            // The reply is decoded as a SelectionPlan. Native failures surface as SdkError rather
            // than as the raw exception.
            SelectionPlan.fromReader(__boltffi_reader)
        }
        finally {
            __boltffi_request_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun changes(request: ChangesRequest): kotlin.collections.List<PatchChange> {
    return run {
        val __boltffi_request_wire = WireWriterPool.acquire(request.wireSize())
        val __boltffi_request_writer = __boltffi_request_wire.writer
        request.writeTo(__boltffi_request_writer)
        try {
            val __returned = try {
                Native.boltffi_function_solvotix_sdk_native_selection_changes(
                    __boltffi_request_wire.directBuffer(),
                    __boltffi_request_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            // readSequence builds the returned List by calling PatchChange.fromReader once per
            // element in the reply, so an empty reply sequence yields an empty list.
            __boltffi_reader.readSequence { r0 -> PatchChange.fromReader(r0) }
        }
        finally {
            __boltffi_request_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun parseOption(option: OptionDeclaration, text: kotlin.String): OptionValue {
    return run {
        // The option declaration and the text are encoded into two writers, and both are closed
        // together in the finally below.
        val __boltffi_option_wire = WireWriterPool.acquire(option.wireSize())
        val __boltffi_option_writer = __boltffi_option_wire.writer
        option.writeTo(__boltffi_option_writer)
        val __boltffi_text_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(text))
        val __boltffi_text_writer = __boltffi_text_wire.writer
        __boltffi_text_writer.writeString(text)
        try {
            val __returned = try {
                Native.boltffi_function_solvotix_sdk_native_selection_parse_option(
                    __boltffi_option_wire.directBuffer(),
                    __boltffi_option_wire.size(),
                    __boltffi_text_wire.directBuffer(),
                    __boltffi_text_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                // Errors from this call are decoded with OptionProblem.fromReader instead of
                // SdkError, so a caller that handles only SdkError will not match parse failures
                // from this function.
                throw OptionProblem.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            OptionValue.fromReader(__boltffi_reader)
        }
        finally {
            __boltffi_option_wire.close()
            __boltffi_text_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun optionText(value: OptionValue): kotlin.String {
    return run {
        val __boltffi_value_wire = WireWriterPool.acquire(value.wireSize())
        val __boltffi_value_writer = __boltffi_value_wire.writer
        value.writeTo(__boltffi_value_writer)
        try {
            // The OptionValue goes across in its wire form and comes back as a string. There is no
            // error-buffer branch here, only the null check.
            val __returned = Native.boltffi_function_solvotix_sdk_native_selection_option_text(
                __boltffi_value_wire.directBuffer(),
                __boltffi_value_wire.size(),
            ) ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            __boltffi_reader.readString()
        }
        finally {
            __boltffi_value_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun importPkcs12(keystore: kotlin.ByteArray, password: kotlin.String): SigningKeyMaterial {
    return run {
        // Raw bytes need no UTF-8 bound. The capacity is 4 plus keystore.size, so a 2500-byte
        // keystore requests 2504.
        val __boltffi_keystore_wire = WireWriterPool.acquire(4 + keystore.size)
        val __boltffi_keystore_writer = __boltffi_keystore_wire.writer
        __boltffi_keystore_writer.writeBytes(keystore)
        val __boltffi_password_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(password))
        val __boltffi_password_writer = __boltffi_password_wire.writer
        __boltffi_password_writer.writeString(password)
        try {
            // The keystore and password go across as two buffers. A native failure is decoded into
            // SdkError, and the result as SigningKeyMaterial.
            val __returned = try {
                Native.boltffi_function_solvotix_sdk_native_signing_import_pkcs12(
                    __boltffi_keystore_wire.directBuffer(),
                    __boltffi_keystore_wire.size(),
                    __boltffi_password_wire.directBuffer(),
                    __boltffi_password_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            SigningKeyMaterial.fromReader(__boltffi_reader)
        }
        finally {
            __boltffi_keystore_wire.close()
            // The password writer is closed after the keystore writer, in the same order they were
            // acquired.
            __boltffi_password_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun exportPkcs12(material: SigningKeyMaterial, password: kotlin.String): kotlin.ByteArray {
    return run {
        // The material is sized by its own wireSize and written with writeTo, and the password
        // follows in a second writer.
        val __boltffi_material_wire = WireWriterPool.acquire(material.wireSize())
        val __boltffi_material_writer = __boltffi_material_wire.writer
        material.writeTo(__boltffi_material_writer)
        val __boltffi_password_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(password))
        val __boltffi_password_writer = __boltffi_password_wire.writer
        __boltffi_password_writer.writeString(password)
        try {
            val __returned = try {
                Native.boltffi_function_solvotix_sdk_native_signing_export_pkcs12(
                    __boltffi_material_wire.directBuffer(),
                    __boltffi_material_wire.size(),
                    __boltffi_password_wire.directBuffer(),
                    __boltffi_password_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            // The exported keystore comes back as bytes read with readBytes.
            __boltffi_reader.readBytes()
        }
        finally {
            __boltffi_material_wire.close()
            __boltffi_password_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun certificateFingerprint(certificate: kotlin.ByteArray): kotlin.String {
    return run {
        // The capacity is 4 plus certificate.size; an empty certificate requests exactly 4.
        val __boltffi_certificate_wire = WireWriterPool.acquire(4 + certificate.size)
        val __boltffi_certificate_writer = __boltffi_certificate_wire.writer
        __boltffi_certificate_writer.writeBytes(certificate)
        try {
            // There is no error-buffer branch, so only a null reply is converted before the
            // fingerprint string is read.
            val __returned = Native.boltffi_function_solvotix_sdk_native_signing_certificate_fingerprint(
                __boltffi_certificate_wire.directBuffer(),
                __boltffi_certificate_wire.size(),
            ) ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            __boltffi_reader.readString()
        }
        finally {
            __boltffi_certificate_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun encodeSelection(selection: PatchSelection): kotlin.String {
    return run {
        val __boltffi_selection_wire = WireWriterPool.acquire(selection.wireSize())
        val __boltffi_selection_writer = __boltffi_selection_wire.writer
        selection.writeTo(__boltffi_selection_writer)
        try {
            val __returned = try {
                // The selection is sent in its wire form, and the reply is read back as one
                // string.
                Native.boltffi_function_solvotix_sdk_native_storage_encode_selection(
                    __boltffi_selection_wire.directBuffer(),
                    __boltffi_selection_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            __boltffi_reader.readString()
        }
        finally {
            __boltffi_selection_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun decodeSelection(json: kotlin.String): PatchSelection {
    return run {
        val __boltffi_json_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(json))
        val __boltffi_json_writer = __boltffi_json_wire.writer
        __boltffi_json_writer.writeString(json)
        try {
            val __returned = try {
                // This reverses encodeSelection: the string is sent in, and the reply is decoded
                // as a PatchSelection. Input that native rejects comes back as SdkError.
                Native.boltffi_function_solvotix_sdk_native_storage_decode_selection(
                    __boltffi_json_wire.directBuffer(),
                    __boltffi_json_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            PatchSelection.fromReader(__boltffi_reader)
        }
        finally {
            __boltffi_json_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun encodeBuildRecord(record: BuildRecord): kotlin.String {
    return run {
        val __boltffi_record_wire = WireWriterPool.acquire(record.wireSize())
        val __boltffi_record_writer = __boltffi_record_wire.writer
        record.writeTo(__boltffi_record_writer)
        try {
            val __returned = try {
                // The BuildRecord is encoded with its own wireSize and writeTo, and the string
                // reply is read with readString.
                Native.boltffi_function_solvotix_sdk_native_storage_encode_build_record(
                    __boltffi_record_wire.directBuffer(),
                    __boltffi_record_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            __boltffi_reader.readString()
        }
        finally {
            __boltffi_record_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun decodeBuildRecord(json: kotlin.String): BuildRecord {
    return run {
        val __boltffi_json_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(json))
        val __boltffi_json_writer = __boltffi_json_wire.writer
        __boltffi_json_writer.writeString(json)
        try {
            val __returned = try {
                // The text is sent as a string, and the reply is decoded into a BuildRecord.
                // Native failures surface as SdkError.
                Native.boltffi_function_solvotix_sdk_native_storage_decode_build_record(
                    __boltffi_json_wire.directBuffer(),
                    __boltffi_json_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            BuildRecord.fromReader(__boltffi_reader)
        }
        finally {
            __boltffi_json_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun decodeReleaseIndex(json: kotlin.String): ReleaseIndex {
    return run {
        val __boltffi_json_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(json))
        val __boltffi_json_writer = __boltffi_json_wire.writer
        __boltffi_json_writer.writeString(json)
        try {
            val __returned = try {
                // The text is sent as a string and decoded by native into a ReleaseIndex. Failures
                // are thrown as SdkError.
                Native.boltffi_function_solvotix_sdk_native_storage_decode_release_index(
                    __boltffi_json_wire.directBuffer(),
                    __boltffi_json_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            ReleaseIndex.fromReader(__boltffi_reader)
        }
        finally {
            __boltffi_json_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun latestRelease(index: ReleaseIndex, channel: ReleaseChannel): PublishedRelease? {
    return run {
        val __boltffi_index_wire = WireWriterPool.acquire(index.wireSize())
        val __boltffi_index_writer = __boltffi_index_wire.writer
        index.writeTo(__boltffi_index_writer)
        try {
            // The index travels as a buffer and the channel as its Int value. There is no
            // error-buffer branch, and the optional reply gives null when no PublishedRelease is
            // present.
            val __returned = Native.boltffi_function_solvotix_sdk_native_storage_latest_release(
                __boltffi_index_wire.directBuffer(),
                __boltffi_index_wire.size(),
                channel.value,
            ) ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            __boltffi_reader.readOptionalValue { r0 -> PublishedRelease.fromReader(r0) }
        }
        finally {
            __boltffi_index_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun encodePatchMetadata(patches: kotlin.collections.List<PatchMetadata>): kotlin.String {
    return run {
        // Each PatchMetadata contributes its own wireSize, with no extra 4 per element as strings
        // receive. Three items need 4 plus the three wireSize values.
        val __boltffi_patches_wire = WireWriterPool.acquire(run {
            var totalSize = 4
            for (__boltffi_value_0 in patches) totalSize += __boltffi_value_0.wireSize()
            totalSize
        })
        val __boltffi_patches_writer = __boltffi_patches_wire.writer
        // writeSequence writes the count and then calls each element's writeTo, in list order.
        patches.let { __boltffi_items_0 ->
            __boltffi_patches_writer.writeSequence(
                __boltffi_items_0,
                __boltffi_items_0.size,
                { __boltffi_writer_0, __boltffi_value_0 -> __boltffi_value_0.writeTo(__boltffi_writer_0) },
            )
        }
        try {
            val __returned = try {
                Native.boltffi_function_solvotix_sdk_native_storage_encode_patch_metadata(
                    __boltffi_patches_wire.directBuffer(),
                    __boltffi_patches_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            // The encoded metadata comes back as a single string.
            __boltffi_reader.readString()
        }
        finally {
            __boltffi_patches_wire.close()
        }
    }
}

/**
 * Calls the native boltffi bridge.
 */
fun decodePatchMetadata(json: kotlin.String): kotlin.collections.List<PatchMetadata> {
    return run {
        val __boltffi_json_wire = WireWriterPool.acquire(4 + Utf8Codec.maxBytes(json))
        val __boltffi_json_writer = __boltffi_json_wire.writer
        __boltffi_json_writer.writeString(json)
        try {
            val __returned = try {
                Native.boltffi_function_solvotix_sdk_native_storage_decode_patch_metadata(
                    __boltffi_json_wire.directBuffer(),
                    __boltffi_json_wire.size(),
                )
            } catch (e: BoltFfiErrorBufferException) {
                val __boltffi_error_reader = WireReader(e.bytes)
                throw SdkError.fromReader(__boltffi_error_reader)
            } ?: throw kotlin.IllegalStateException("null buffer returned")
            val __boltffi_reader = WireReader(__returned)
            // The reply is a sequence decoded element by element with PatchMetadata.fromReader,
            // giving the returned List in the order native wrote it.
            __boltffi_reader.readSequence { r0 -> PatchMetadata.fromReader(r0) }
        }
        finally {
            __boltffi_json_wire.close()
        }
    }
}
