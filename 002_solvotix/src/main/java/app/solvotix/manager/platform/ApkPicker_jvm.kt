/*
 * Returns a launcher that, when called, opens a file picker limited to apk, apkm and xapk files in
 * a coroutine scoped to the composition, and passes the outcome to onResult as a Result.
 */
package app.solvotix.manager.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import io.github.vinceglb.filekit.FileKit
import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.dialogs.FileKitType
import io.github.vinceglb.filekit.dialogs.openFilePicker
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

@Composable
fun rememberApkPicker(onResult: (Result<PlatformFile?>) -> Unit): () -> Unit {
    val scope = rememberCoroutineScope()
    return {
        scope.launch {
            val result = try {
                Result.success(
                    FileKit.openFilePicker(
                        type = FileKitType.File(listOf("apk", "apkm", "xapk")),
                    )
                )
            } catch (e: CancellationException) {
                // A cancelled pick is reported as "no file".
                onResult(Result.success(null))
                // Rethrowing lets the coroutine finish cancelling, and it skips the final onResult
                // call, so the callback still runs only once.
                throw e
            } catch (e: Exception) {
                // Any other picker error reaches the caller as a failure instead of being thrown.
                Result.failure(e)
            }
            onResult(result)
        }
    }
}
