/*
 * Groups a container color, a content color and an optional border as one style.
 */
package app.solvotix.manager.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.graphics.Color

private data class Tones(
    val container: Color,
    val content: Color,
    val border: BorderStroke?,
)
