/*
 * Builds desktop clipboard entries that hold plain text as an AWT string selection.
 */
package app.solvotix.manager.platform

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ClipEntry

import java.awt.datatransfer.StringSelection

@OptIn(ExperimentalComposeUiApi::class)
fun textClipEntry(label: String, text: String): ClipEntry = ClipEntry(StringSelection(text))

/**
 * The desktop gives no confirmation of its own after a copy.
 */
val systemConfirmsCopy: Boolean = false
