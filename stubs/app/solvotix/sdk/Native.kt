// Stand-in for the native patch engine behind the sdk bindings (a BoltFFI library that cannot be had here). It takes
// the same wire buffers and handles, and does the work in plain JVM code: ApkReader.kt, Selection.kt, Bundles.kt
// (which states the .solvotix bundle layout), Signing.kt, StoredJson.kt and Device.kt.
package app.solvotix.sdk

import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement

internal object Native {
    private val handles = ConcurrentHashMap<Long, Any>()
    private val nextHandle = AtomicLong(1)

    private fun input(buf: ByteBuffer, len: Int) = WireReader(ByteArray(len).also { buf.duplicate().get(it) })

    private fun string(buf: ByteBuffer, len: Int) = input(buf, len).readString()

    private fun strings(buf: ByteBuffer, len: Int) = input(buf, len).readSequence { it.readString() }

    private fun reply(write: (WireWriter) -> Unit): ByteArray = WireWriter(64).also(write).toByteArray()

    private fun json(element: JsonElement) = reply { it.writeString(element.toString()) }

    /** Runs [work]; a failure crosses as an encoded SdkError, an unexpected one as Problem.Other. */
    private fun <T> fallible(work: () -> T): T = try {
        work()
    } catch (e: SdkError) {
        throw BoltFfiErrorBufferException(e.toByteArray())
    } catch (e: Exception) {
        throw BoltFfiErrorBufferException(SdkError(Problem.Other, e.message ?: e.toString()).toByteArray())
    }

    private fun <T> decoding(buf: ByteBuffer, len: Int, decode: (JsonElement) -> T): T =
        fallible { decode(Json.parseToJsonElement(string(buf, len))) }

    private fun open(value: Any): Long = nextHandle.getAndIncrement().also { handles[it] = value }

    private inline fun <reified T> handle(handle: Long): T = handles[handle] as? T ?: error("invalid handle $handle")

    /** Runs a patch, sending each event to the callback [callback] and freeing it after. */
    private fun patch(request: PatchRequest, prepared: InspectResponse?, callback: Long): ByteArray = try {
        fallible {
            runPatch(request, prepared) { ClosureSolvotix_modelOutcomeRunEventCallbacks.call(callback, it.toByteArray()) }.toByteArray()
        }
    } finally {
        ClosureSolvotix_modelOutcomeRunEventCallbacks.free(callback)
    }

    fun boltffi_function_solvotix_sdk_native_device_abi_named(buf: ByteBuffer, len: Int): ByteArray? {
        val name = string(buf, len)
        return reply { w -> w.writeOptionalValue(abiNames.entries.firstOrNull { it.value == name }?.key) { w2, abi -> w2.writeI32(abi.value) } }
    }

    fun boltffi_function_solvotix_sdk_native_device_abi_name(abi: Int): ByteArray? =
        reply { it.writeString(abiNames.getValue(Abi.fromValue(abi))) }

    fun boltffi_function_solvotix_sdk_native_device_dex_metadata(buf: ByteBuffer, len: Int, sdk: Int): ByteArray? = fallible {
        val apkPath = string(buf, len)
        reply { w -> w.writeOptionalValue(dexMetadataOf(apkPath, sdk)) { w2, bytes -> w2.writeBytes(bytes) } }
    }

    fun boltffi_function_solvotix_sdk_native_device_write_split_archive(buf: ByteBuffer, len: Int, buf2: ByteBuffer, len2: Int) =
        fallible { writeApkArchive(strings(buf, len), string(buf2, len2)) }

    fun boltffi_function_solvotix_sdk_native_device_mount_query_script(buf: ByteBuffer, len: Int): ByteArray? =
        fallible { queryScript(string(buf, len)).toByteArray() }

    fun boltffi_function_solvotix_sdk_native_device_installed_app(buf: ByteBuffer, len: Int): ByteArray? = fallible {
        val app = installedAppOf(string(buf, len))
        reply { w -> w.writeOptionalValue(app) { w2, value -> value.writeTo(w2) } }
    }

    fun boltffi_function_solvotix_sdk_native_device_mount_script(buf: ByteBuffer, len: Int): ByteArray? =
        fallible { mountScriptOf(MountRequest.fromReader(input(buf, len))).toByteArray() }

    fun boltffi_function_solvotix_sdk_native_device_is_mounted(buf: ByteBuffer, len: Int): Boolean = mountedIn(string(buf, len))

    fun boltffi_function_solvotix_sdk_native_device_unmount_script(buf: ByteBuffer, len: Int): ByteArray? =
        fallible { unmountScriptOf(string(buf, len)).toByteArray() }

    fun boltffi_function_solvotix_sdk_native_device_mount_status_script(buf: ByteBuffer, len: Int): ByteArray? =
        fallible { statusScriptOf(string(buf, len)).toByteArray() }

    fun boltffi_function_solvotix_sdk_native_device_original_apk_script(buf: ByteBuffer, len: Int, buf2: ByteBuffer, len2: Int): ByteArray? =
        fallible { originalApkScriptOf(string(buf, len), string(buf2, len2)).toByteArray() }

    fun boltffi_function_solvotix_sdk_native_device_install_script(buf: ByteBuffer, len: Int, buf2: ByteBuffer, len2: Int): ByteArray? =
        fallible { installScriptOf(string(buf, len), strings(buf2, len2)).toByteArray() }

    fun boltffi_function_solvotix_sdk_native_inspection_inspect(buf: ByteBuffer, len: Int): ByteArray? =
        fallible { inspectBundles(InspectRequest.fromReader(input(buf, len))).toByteArray() }

    fun boltffi_function_solvotix_sdk_native_inspection_patch_text(buf: ByteBuffer, len: Int, buf2: ByteBuffer, len2: Int): ByteArray? =
        localizedText(PatchSpec.fromReader(input(buf, len)), strings(buf2, len2)).toByteArray()

    fun boltffi_function_solvotix_sdk_native_inspection_patch(buf: ByteBuffer, len: Int, callback: Long): ByteArray? =
        patch(PatchRequest.fromReader(input(buf, len)), null, callback)

    fun boltffi_function_solvotix_sdk_native_selection_plan(buf: ByteBuffer, len: Int): ByteArray? =
        fallible { planOf(PlanRequest.fromReader(input(buf, len))).toByteArray() }

    fun boltffi_function_solvotix_sdk_native_selection_changes(buf: ByteBuffer, len: Int): ByteArray? = fallible {
        val changes = changesOf(ChangesRequest.fromReader(input(buf, len)))
        reply { w -> w.writeSequence(changes, changes.size) { w2, change -> change.writeTo(w2) } }
    }

    /** A bad value crosses as its encoded OptionProblem. */
    fun boltffi_function_solvotix_sdk_native_selection_parse_option(buf: ByteBuffer, len: Int, buf2: ByteBuffer, len2: Int): ByteArray? = try {
        parsedOption(OptionDeclaration.fromReader(input(buf, len)), string(buf2, len2)).toByteArray()
    } catch (problem: OptionProblem) {
        throw BoltFfiErrorBufferException(problem.toByteArray())
    }

    fun boltffi_function_solvotix_sdk_native_selection_option_text(buf: ByteBuffer, len: Int): ByteArray? =
        reply { it.writeString(textOfOption(OptionValue.fromReader(input(buf, len)))) }

    fun boltffi_function_solvotix_sdk_native_signing_import_pkcs12(buf: ByteBuffer, len: Int, buf2: ByteBuffer, len2: Int): ByteArray? =
        fallible { importKey(input(buf, len).readBytes(), string(buf2, len2)).toByteArray() }

    fun boltffi_function_solvotix_sdk_native_signing_export_pkcs12(buf: ByteBuffer, len: Int, buf2: ByteBuffer, len2: Int): ByteArray? = fallible {
        val pkcs12 = exportKey(SigningKeyMaterial.fromReader(input(buf, len)), string(buf2, len2))
        reply { it.writeBytes(pkcs12) }
    }

    fun boltffi_function_solvotix_sdk_native_signing_certificate_fingerprint(buf: ByteBuffer, len: Int): ByteArray? =
        reply { it.writeString(certificateSha256(input(buf, len).readBytes())) }

    fun boltffi_function_solvotix_sdk_native_storage_encode_selection(buf: ByteBuffer, len: Int): ByteArray? =
        fallible { json(selectionJson(PatchSelection.fromReader(input(buf, len)))) }

    fun boltffi_function_solvotix_sdk_native_storage_decode_selection(buf: ByteBuffer, len: Int): ByteArray? =
        decoding(buf, len, ::selectionOf).toByteArray()

    fun boltffi_function_solvotix_sdk_native_storage_encode_build_record(buf: ByteBuffer, len: Int): ByteArray? =
        fallible { json(recordJson(BuildRecord.fromReader(input(buf, len)))) }

    fun boltffi_function_solvotix_sdk_native_storage_decode_build_record(buf: ByteBuffer, len: Int): ByteArray? =
        decoding(buf, len, ::recordOf).toByteArray()

    fun boltffi_function_solvotix_sdk_native_storage_decode_release_index(buf: ByteBuffer, len: Int): ByteArray? =
        decoding(buf, len, ::releaseIndexOf).toByteArray()

    /** The first release that [channel] allows: any on PRERELEASE, else the first that is not a pre-release. */
    fun boltffi_function_solvotix_sdk_native_storage_latest_release(buf: ByteBuffer, len: Int, channel: Int): ByteArray? {
        val index = ReleaseIndex.fromReader(input(buf, len))
        val prereleases = ReleaseChannel.fromValue(channel) == ReleaseChannel.PRERELEASE
        return reply { w -> w.writeOptionalValue(index.releases.firstOrNull { prereleases || !it.prerelease }) { w2, r -> r.writeTo(w2) } }
    }

    fun boltffi_function_solvotix_sdk_native_storage_encode_patch_metadata(buf: ByteBuffer, len: Int): ByteArray? =
        fallible { json(JsonArray(input(buf, len).readSequence { PatchMetadata.fromReader(it) }.map(::metadataJson))) }

    fun boltffi_function_solvotix_sdk_native_storage_decode_patch_metadata(buf: ByteBuffer, len: Int): ByteArray? {
        val patches = decoding(buf, len) { element -> (element as JsonArray).map(::metadataOf) }
        return reply { w -> w.writeSequence(patches, patches.size) { w2, meta -> meta.writeTo(w2) } }
    }

    fun boltffi_init_class_solvotix_sdk_native_inspection_apk_inspection_new(buf: ByteBuffer, len: Int, buf2: ByteBuffer, len2: Int): Long {
        val path = string(buf, len)
        return fallible {
            try {
                open(ApkSetFiles.open(path, strings(buf2, len2)))
            } catch (e: Exception) {
                throw SdkError(Problem.UnreadableApk(path), "Cannot read the APK: ${e.message}")
            }
        }
    }

    fun boltffi_method_class_solvotix_sdk_native_inspection_apk_inspection_metadata(handle: Long): ByteArray? =
        fallible { handle<ApkSetFiles>(handle).metadata().toByteArray() }

    fun boltffi_method_class_solvotix_sdk_native_inspection_apk_inspection_base_path(handle: Long): ByteArray? =
        reply { it.writeString(handle<ApkSetFiles>(handle).base.path) }

    fun boltffi_method_class_solvotix_sdk_native_inspection_apk_inspection_split_paths(handle: Long): ByteArray? {
        val splits = handle<ApkSetFiles>(handle).splits.map { it.path }
        return reply { w -> w.writeSequence(splits, splits.size) { w2, path -> w2.writeString(path) } }
    }

    fun boltffi_method_class_solvotix_sdk_native_inspection_apk_inspection_application_icon(handle: Long): ByteArray? = fallible {
        val icon = handle<ApkSetFiles>(handle).base.icon
        reply { w -> w.writeOptionalValue(icon) { w2, value -> value.writeTo(w2) } }
    }

    fun boltffi_release_class_solvotix_sdk_native_inspection_apk_inspection(handle: Long) {
        handles.remove(handle)
    }

    fun boltffi_init_class_solvotix_sdk_native_inspection_prepared_inspection_new(buf: ByteBuffer, len: Int): Long =
        fallible { open(inspectBundles(InspectRequest.fromReader(input(buf, len)))) }

    fun boltffi_method_class_solvotix_sdk_native_inspection_prepared_inspection_metadata(handle: Long): ByteArray? =
        handle<InspectResponse>(handle).toByteArray()

    fun boltffi_method_class_solvotix_sdk_native_inspection_prepared_inspection_patch(handle: Long, buf: ByteBuffer, len: Int, callback: Long): ByteArray? =
        patch(PatchRequest.fromReader(input(buf, len)), handle<InspectResponse>(handle), callback)

    fun boltffi_release_class_solvotix_sdk_native_inspection_prepared_inspection(handle: Long) {
        handles.remove(handle)
    }
}
