// Stand-in for the native engine's patch bundles and patch run.
//
// A .solvotix bundle is a plain ZIP that holds `bundle.json`:
//   {"name": ..., "author": ..., "description": ..., "license": ..., "version": ..., "engine": "1.0",
//    "public_key": ..., "patches": [patch spec, ...]}
// with each patch spec in the JSON form of StoredJson.kt ("bundle" may be left out: it is the bundle's name). Any
// other entries are the bundle's files. A bundle is trusted when its public key is one of the trusted keys; an
// "engine" whose major version is not this engine's makes the bundle too old or the engine too old.
//
// The patch run cannot rewrite dex code: it reports each phase and each patch that the plan runs, logs a warning
// that says so for each patch that it counts applied, writes the requested output from the input APKs unchanged, and
// returns the build record and metrics of the run.
package app.solvotix.sdk

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

private const val ENGINE_VERSION = "1.0"

private fun String.major(): Int? = substringBefore('.').trim().toIntOrNull()

private fun readBundle(path: String, trust: Trust): Pair<BundleMetadata, List<PatchMetadata>> {
    val (json, files) = try {
        ZipFile(path).use { zip ->
            val json = Json.parseToJsonElement(zip.getInputStream(zip.getEntry("bundle.json")).reader().readText()).jsonObject
            json to zip.entries().toList().map { it.name }.filter { it != "bundle.json" }
        }
    } catch (e: Exception) {
        throw SdkError(Problem.UnreadableBundle(path), "Not a patch bundle: ${e.message}")
    }
    return try {
        fun text(key: String) = json[key]?.jsonPrimitive?.content.orEmpty()
        val name = json.getValue("name").jsonPrimitive.content
        val engine = text("engine")
        val major = engine.major() ?: throw IllegalArgumentException("no engine version")
        if (major < ENGINE_VERSION.major()!!) throw SdkError(Problem.BundleTooOld(name, engine, ENGINE_VERSION), "$name was built for engine $engine")
        if (major > ENGINE_VERSION.major()!!) throw SdkError(Problem.EngineTooOld(name, engine, ENGINE_VERSION), "$name needs engine $engine")
        val publicKey = text("public_key")
        val trusted = publicKey in trust.keys
        val metadata = BundleMetadata(
            fileName = File(path).name,
            name = name,
            author = text("author"),
            description = text("description"),
            license = text("license"),
            files = files,
            publicKey = publicKey,
            version = text("version"),
            engine = engine,
            trusted = trusted,
            problem = if (trusted) null else Problem.UntrustedBundle(path, publicKey),
        )
        metadata to json.getValue("patches").jsonArray.map { specOf(it, name) }
            .map { PatchMetadata(it, null, presetsOf(it), fingerprintOf(it)) }
    } catch (e: SdkError) {
        throw e
    } catch (e: Exception) {
        throw SdkError(Problem.UnreadableBundle(path), "Unreadable bundle.json: ${e.message}")
    }
}

internal fun inspectBundles(request: InspectRequest): InspectResponse {
    val read = request.bundlePaths.map { readBundle(it, request.trust) }
    return InspectResponse(read.map { it.first }, read.flatMap { it.second })
}

/** Writes [apks] into one zip, each under its file name. */
internal fun writeApkArchive(apks: List<String>, destination: String) {
    ZipOutputStream(File(destination).outputStream()).use { out ->
        apks.forEach { apk ->
            out.putNextEntry(ZipEntry(File(apk).name))
            File(apk).inputStream().use { it.copyTo(out) }
            out.closeEntry()
        }
    }
}

/** The base APK with the entries of the splits that it lacks, as one APK. */
private fun mergeApks(base: String, splits: List<String>, destination: File) {
    val seen = mutableSetOf<String>()
    ZipOutputStream(destination.outputStream()).use { out ->
        (listOf(base) + splits).forEachIndexed { index, apk ->
            ZipFile(apk).use { zip ->
                zip.entries().toList()
                    .filter { index == 0 || !(it.name == "AndroidManifest.xml" || it.name == "resources.arsc" || it.name.startsWith("META-INF/")) }
                    .filter { seen.add(it.name) }
                    .forEach { entry ->
                        out.putNextEntry(ZipEntry(entry).apply { compressedSize = -1 })
                        zip.getInputStream(entry).use { it.copyTo(out) }
                        out.closeEntry()
                    }
            }
        }
    }
}

/** The artifact that [output] names for [apks], written unless [dryRun]. */
private fun writeOutput(output: PatchOutput, apks: ApkSetFiles, dryRun: Boolean): PatchArtifact {
    val base = apks.base.path
    val splits = apks.splits.map { it.path }
    fun prepare(path: String): Boolean {
        if (!dryRun) File(path).absoluteFile.parentFile.mkdirs()
        return !dryRun
    }
    fun splitDir(path: String) = PatchArtifact.SplitDir(path).also {
        if (!dryRun) {
            val dir = File(path).apply { mkdirs() }
            File(base).copyTo(File(dir, "base.apk"), overwrite = true)
            apks.splits.forEach { File(it.path).copyTo(File(dir, "split_${it.split}.apk"), overwrite = true) }
        }
    }
    fun singleFile(path: String) = PatchArtifact.SingleFile(path).also {
        if (prepare(path)) if (splits.isEmpty()) File(base).copyTo(File(path), overwrite = true) else mergeApks(base, splits, File(path))
    }
    return when (output) {
        is PatchOutput.Auto -> if (splits.isEmpty()) singleFile(output.path + ".apk") else splitDir(output.path)
        is PatchOutput.SingleFile -> singleFile(output.path)
        is PatchOutput.SplitDir -> splitDir(output.path)
        is PatchOutput.SplitArchive -> PatchArtifact.SplitArchive(output.path).also {
            if (prepare(output.path)) writeApkArchive(listOf(base) + splits, output.path)
        }
    }
}

/** The first of the device's ABIs that the APKs carry native code for. */
private fun nativeAbi(apks: ApkSetFiles, abis: List<Abi>): Abi? {
    val dirs = (listOf(apks.base) + apks.splits).flatMap { apk ->
        ZipFile(apk.path).use { zip -> zip.entries().toList().map { it.name.substringAfter("lib/", "").substringBefore('/') } }
    }.toSet()
    return abis.firstOrNull { abiNames.getValue(it) in dirs }
}

/** Runs [request] with the bundles of [prepared], or those that the request names. */
internal fun runPatch(request: PatchRequest, prepared: InspectResponse?, emit: (RunEvent) -> Unit): PatchOutcome {
    val started = System.nanoTime()
    val phases = mutableListOf<PatchPhaseMetrics>()
    fun <T> phase(phase: PatchPhase, work: () -> T): T {
        emit(RunEvent.PhaseStarted(phase))
        val from = System.nanoTime()
        return work().also { phases += PatchPhaseMetrics(phase, ((System.nanoTime() - from) / 1_000_000).toULong(), null, null) }
    }
    val apks = phase(PatchPhase.OPEN_APK) {
        try {
            ApkSetFiles.open(request.apkPath, request.splitPaths)
        } catch (e: Exception) {
            throw SdkError(Problem.UnreadableApk(request.apkPath), "Cannot read the APK: ${e.message}")
        }
    }
    val app = apks.metadata().identity
    val bundles = phase(PatchPhase.LOAD_BUNDLES) {
        val response = prepared ?: inspectBundles(InspectRequest(request.bundlePaths, request.trust))
        response.bundles.firstOrNull { !it.trusted }?.let { throw SdkError(it.problem!!, "${it.name} is signed by a key that is not trusted") }
        response
    }
    val plan = phase(PatchPhase.VALIDATE_PATCHES) {
        planOf(PlanRequest(bundles.patches, app, request.selection, request.installMethod)).also { plan ->
            plan.patches.firstOrNull { it.optionProblems.isNotEmpty() }?.let {
                throw SdkError(Problem.Other, "${it.patch.text}: option ${it.optionProblems.first().key} is not set right")
            }
        }
    }
    val specs = bundles.patches.associateBy { PatchRef(it.spec.bundle, it.spec.id) }
    val results = phase(PatchPhase.APPLY_PATCHES) {
        plan.patches.filter { it.selected }.map { planned ->
            val status = when (val run = planned.run) {
                is PlannedRun.Skipped -> PatchStatus.Skipped(run.reason)
                is PlannedRun.Unmountable -> PatchStatus.Unmountable(run.reason)
                else -> PatchStatus.Applied
            }
            if (status !is PatchStatus.Skipped) {
                emit(RunEvent.PatchStarted(planned.patch))
                if (status == PatchStatus.Applied) {
                    val message = "Counted as applied, but this stand-in engine rewrites no code: the output keeps the app as it was."
                    emit(RunEvent.PatchLog(LogEntry(LogLevel.WARN, planned.patch, message)))
                }
                emit(RunEvent.PatchFinished(planned.patch, status))
            }
            PatchResult(planned.patch, specs.getValue(planned.patch).spec.hidden, planned.requiredBy, status, emptyList())
        }
    }
    val output = phase(PatchPhase.WRITE_UNSIGNED_ARTIFACTS) { writeOutput(request.output, apks, request.dryRun) }
    request.signing?.let { signing ->
        // The key is loaded to prove it usable; the copy keeps the input's own signature.
        phase(PatchPhase.LOAD_SIGNING_KEY) {
            when (signing) {
                is SigningIdentity.Files -> listOf(signing.key, signing.cert).forEach { File(it).readBytes() }
                is SigningIdentity.Pkcs12 -> importKey(File(signing.path).readBytes(), signing.password)
            }
        }
    }
    val applied = results.filter { it.status !is PatchStatus.Skipped }
    return PatchOutcome(
        output = output,
        results = results,
        record = BuildRecord(app, request.selection, request.installMethod, applied.map { RecordedPatch(it.patch, specs.getValue(it.patch).fingerprint) }),
        metrics = PatchMetrics(((System.nanoTime() - started) / 1_000_000).toULong(), null, null, null, null, phases, null),
        nativeAbi = nativeAbi(apks, request.deviceAbis),
    )
}
