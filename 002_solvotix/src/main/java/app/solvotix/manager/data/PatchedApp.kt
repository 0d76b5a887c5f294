/*
 * A stored record of one patched build: where its source and outputs lie, how it is installed,
 * which patches and bundles went in, and any held update. The SDK selection and build record use
 * custom serializers. Its `key` decides which stored record a new build replaces.
 */
package app.solvotix.manager.data

import app.solvotix.manager.sdk.BuildRecordSerializer
import app.solvotix.manager.sdk.SelectionSerializer
import app.solvotix.sdk.Abi
import app.solvotix.sdk.BuildRecord
import app.solvotix.sdk.InstallMethod
import app.solvotix.sdk.PatchSelection
import kotlinx.serialization.Serializable

/**
 * One patched build of an app: what it was built from, how, and where the result lies.
 */
@Serializable
data class PatchedApp(
    val packageName: String,
    val name: String,
    /** The version of the source APK it was built from. */
    val versionName: String?,
    val iconPath: String? = null,
    val installMethod: InstallMethod,
    val fit: Fit = Fit.Device,
    val source: AppSource? = null,
    /** The source APK it was built from. */
    val sourceApkPath: String? = null,
    /** The built artifact: an APK, or a directory of split APKs. */
    val apkPath: String,
    /** The split APKs that go with [apkPath]. */
    val splitPaths: List<String> = emptyList(),
    /** The package it is installed as, or null while it is not installed. */
    val installedAs: String? = null,
    /** Whether it rebuilds onto whatever version of the original is installed. */
    val followsOriginal: Boolean = false,
    val patches: List<AppliedPatch> = emptyList(),
    val bundles: List<BundleRef> = emptyList(),
    @Serializable(with = SelectionSerializer::class) val choice: PatchSelection? = null,
    @Serializable(with = BuildRecordSerializer::class) val record: BuildRecord? = null,
    /** An update found for it that was held back. */
    val held: HeldUpdate? = null,
    /** The one native ABI it was built for, when it was narrowed to this device. */
    val nativeAbi: Abi? = null,
    val patchedAtEpochMs: Long,
) {
    /**
     * Pairs the package name with the install method, so one package can have one record per
     * install method; `record` and `hold` match on this key.
     */
    val key: PatchedAppKey get() = PatchedAppKey(packageName, installMethod)
}
