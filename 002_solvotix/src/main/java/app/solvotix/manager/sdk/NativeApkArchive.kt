/*
 * Adapts a native ApkInspection to the ApkArchive interface by forwarding each member to it;
 * closing the archive closes the wrapped inspection.
 */
package app.solvotix.manager.sdk

import app.solvotix.sdk.ApkInspection
import app.solvotix.sdk.ApkMetadata
import app.solvotix.sdk.ApplicationIcon

/**
 * APK archive backed by a native [ApkInspection].
 *
 * @property inspection native APK inspection.
 */
internal class NativeApkArchive(
    private val inspection: ApkInspection,
) : ApkArchive {
    /**
     * Read from the inspection once on first access and then cached, while the path getters below
     * query it on every read.
     */
    override val metadata: ApkMetadata by lazy { inspection.metadata() }

    override val basePath: String get() = inspection.basePath()

    override val splitPaths: List<String> get() = inspection.splitPaths()

    override fun icon(): ApplicationIcon? = inspection.applicationIcon()

    override fun close() = inspection.close()
}
