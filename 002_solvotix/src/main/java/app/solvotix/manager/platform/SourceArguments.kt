package app.solvotix.manager.platform

import app.solvotix.manager.data.SourceInput
import io.github.vinceglb.filekit.PlatformFile
import java.awt.Desktop
import java.io.File
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Turns a process's command-line arguments into the [SourceInput] they name,
 * or null: the first argument that is an existing `.solvotix` file.
 */
fun List<String>.sourceInput(): SourceInput? {
    // Only the first matching argument is used. The extension check is case-sensitive, so
    // "a.SOLVOTIX" is skipped.
    return firstNotNullOfOrNull { arg ->
        File(arg).takeIf { it.isFile && it.extension == "solvotix" }
    }?.let { SourceInput.File(PlatformFile(it)) }
}

/**
 * Files the OS asks the app to open, delivered through
 * `Desktop.setOpenFileHandler` where supported. The latest batch is replayed
 * to new collectors; on overflow the oldest batch is dropped.
 */
fun openedFiles(): Flow<List<String>> {
    // Replay of one keeps a batch opened before anyone collects. With DROP_OLDEST, tryEmit never
    // fails or blocks the handler.
    val opened = MutableSharedFlow<List<String>>(replay = 1, extraBufferCapacity = 8, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    // Without support for this action, the flow never emits.
    if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.APP_OPEN_FILE)) {
        Desktop.getDesktop().setOpenFileHandler { event ->
            opened.tryEmit(event.files.map { it.path })
        }
    }
    return opened
}
