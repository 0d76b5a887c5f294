/*
 * Gives a patch's afterWrite hook the output files, options and logger, plus bundle and scratch
 * file paths from the patcher.
 */
package app.solvotix.patch

import app.solvotix.patch.native_.bundleFilePath
import app.solvotix.patch.native_.checkInvocation
import app.solvotix.patch.native_.outputTempFile
import java.io.File
import kotlin.jvm.JvmName

class OutputRuntime internal constructor() {
    val output: OutputFiles = OutputFiles(null)
    val options: RuntimeOptions = RuntimeOptions()
    val log: PatchLogger = PatchLogger()

    fun bundleFile(path: String): File = File(bundleFilePath(path))

    /** Returns a scratch file named [name] provided by the patcher. */
    fun tempFile(name: String): File = File(outputTempFile(name))

    @PublishedApi
    @JvmName("invokeAfterWrite")
    internal fun invokeAfterWrite(patch: SolvotixPatch) {
        // The hook runs first, and checkInvocation is called only after it returns. If afterWrite
        // throws, the check is skipped.
        patch.afterWrite(this)
        checkInvocation()
    }
}
