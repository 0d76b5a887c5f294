/*
 * Adds a chainable helper that turns on dithering in the underlying Skia paint.
 */
package app.solvotix.manager.ui.components

import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.skiaPaint

/**
 * The same Paint is changed in place and returned.
 */
fun Paint.dithered():Paint{skiaPaint.isDither = true;return this}
