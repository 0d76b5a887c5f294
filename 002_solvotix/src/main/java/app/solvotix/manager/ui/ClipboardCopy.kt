/*
 * Gives composables a copy callback that writes text to the clipboard on a coroutine and posts a
 * Copied notice only where systemConfirmsCopy is false.
 */
package app.solvotix.manager.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalClipboard

import app.solvotix.manager.Notice
import app.solvotix.manager.platform.systemConfirmsCopy
import app.solvotix.manager.platform.textClipEntry

import kotlinx.coroutines.launch

/**
 * A copy action for the clipboard: `copy(label) { text }` puts the text there and, where the
 * system does not confirm copies itself, posts a notice naming [label].
 */
@Composable
fun rememberClipboardCopy(): (String, () -> String) -> Unit {
    val clipboard = LocalClipboard.current
    val notices = LocalNotices.current
    val scope = rememberCoroutineScope()
    // Rebuilt only when clipboard, notices or scope change; text() runs inside the launched
    // coroutine, so its value is taken at copy time.
    return remember(clipboard, notices, scope) {
        { label, text ->
            scope.launch {
                clipboard.setClipEntry(textClipEntry(label, text()))
                if (!systemConfirmsCopy) notices.post(Notice.Copied(label))
            }
        }
    }
}
