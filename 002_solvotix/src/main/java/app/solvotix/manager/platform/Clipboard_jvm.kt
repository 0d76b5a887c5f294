package app.solvotix.manager.platform

import androidx.compose.ui.platform.ClipEntry

import java.awt.datatransfer.StringSelection

/**
 * The label is dropped because a StringSelection carries only the text.
 */
actual fun textClipEntry(label: String, text: String): ClipEntry = ClipEntry(StringSelection(text))

actual val systemConfirmsCopy: Boolean = false
