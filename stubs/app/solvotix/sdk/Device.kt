// Stand-in for the native engine's device helpers: ABI names, the root shell scripts that install, mount and query
// a patched app (run with `su`), the parsing of their output, split archives and dex metadata.
package app.solvotix.sdk

import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream

internal val abiNames = mapOf(Abi.ARM64_V8A to "arm64-v8a", Abi.ARMEABI_V7A to "armeabi-v7a", Abi.X86 to "x86", Abi.X86_64 to "x86_64")

private fun quote(value: String) = "'" + value.replace("'", "'\\''") + "'"

private fun paths(packageName: String) = "pm path ${quote(packageName)} | sed 's/^package://'"

/** Prints the package's APK paths (`package:` lines) and its version lines, which [installedAppOf] reads. */
internal fun queryScript(packageName: String) = RootScript(
    "pm path ${quote(packageName)}\ndumpsys package ${quote(packageName)} | grep -m2 -E 'versionCode=|versionName='\n",
    MountNamespace.PRIVATE,
)

internal fun installedAppOf(output: String): InstalledApp? {
    val files = output.lines().map(String::trim).filter { it.startsWith("package:") }.map { it.removePrefix("package:") }
    val base = files.firstOrNull { it.endsWith("/base.apk") } ?: return null
    return InstalledApp(
        versionCode = Regex("versionCode=(\\d+)").find(output)?.groupValues?.get(1)?.toLong() ?: return null,
        versionName = Regex("versionName=(\\S+)").find(output)?.groupValues?.get(1).orEmpty(),
        baseFile = base,
        splits = files.filter { it.substringAfterLast('/').startsWith("split_") }
            .map { InstalledSplit(it.substringAfterLast("/split_").removeSuffix(".apk"), it) },
        dexMetadataFile = files.firstOrNull { it.endsWith(".dm") },
    )
}

/** Bind-mounts the patched base and splits over the installed ones, visible to every process. */
internal fun mountScriptOf(request: MountRequest): RootScript {
    val mounts = listOf(request.base to request.installed.baseFile) +
        request.splits.mapNotNull { split -> request.installed.splits.firstOrNull { it.name == split.name }?.let { split.path to it.file } } +
        listOfNotNull(request.dexMetadata?.let { dm -> request.installed.dexMetadataFile?.let { dm to it } })
    return RootScript(
        buildString {
            appendLine("set -e")
            appendLine("am force-stop ${quote(request.packageName)}")
            mounts.forEach { (patched, installed) ->
                appendLine("chcon u:object_r:apk_data_file:s0 ${quote(patched)}")
                appendLine("mount -o bind ${quote(patched)} ${quote(installed)}")
            }
            appendLine("echo mounted ${quote(request.label)} ${request.versionCode}")
        },
        MountNamespace.GLOBAL,
    )
}

internal fun unmountScriptOf(packageName: String) = RootScript(
    "am force-stop ${quote(packageName)}\nfor f in $(${paths(packageName)}); do umount -l \"\$f\" 2>/dev/null || true; done\n",
    MountNamespace.GLOBAL,
)

/** Prints `mounted:<path>` for each APK of the package that a mount covers. */
internal fun statusScriptOf(packageName: String) = RootScript(
    "for f in $(${paths(packageName)}); do grep -q \" \$f \" /proc/mounts && echo \"mounted:\$f\"; done; true\n",
    MountNamespace.GLOBAL,
)

internal fun mountedIn(output: String): Boolean = output.lines().any { it.trim().startsWith("mounted:") }

/** Copies the installed base APK to [file]. */
internal fun originalApkScriptOf(packageName: String, file: String) = RootScript(
    "cp \"$(${paths(packageName)} | grep '/base.apk$')\" ${quote(file)}\nchmod 644 ${quote(file)}\n",
    MountNamespace.PRIVATE,
)

/** Installs [files] as one session: the first is the base, the rest are splits. */
internal fun installScriptOf(packageName: String, files: List<String>) = RootScript(
    buildString {
        appendLine("set -e")
        appendLine("session=$(pm install-create -r --pkg ${quote(packageName)} | grep -o '[0-9]\\+')")
        files.forEachIndexed { index, file -> appendLine("pm install-write \"\$session\" $index ${quote(file)}") }
        appendLine("pm install-commit \"\$session\"")
    },
    MountNamespace.PRIVATE,
)

/** A dex metadata file from the APK's baseline profile, for Android 9 (SDK 28) and later. */
internal fun dexMetadataOf(apkPath: String, sdk: Int): ByteArray? = ZipFile(apkPath).use { zip ->
    val profile = zip.getEntry("assets/dexopt/baseline.prof")?.takeIf { sdk >= 28 } ?: return null
    ByteArrayOutputStream().also { bytes ->
        ZipOutputStream(bytes).use { out ->
            out.putNextEntry(ZipEntry("primary.prof"))
            zip.getInputStream(profile).use { it.copyTo(out) }
            zip.getEntry("assets/dexopt/baseline.profm")?.takeIf { sdk >= 31 }?.let { meta ->
                out.putNextEntry(ZipEntry("primary.profm"))
                zip.getInputStream(meta).use { it.copyTo(out) }
            }
        }
    }.toByteArray()
}
