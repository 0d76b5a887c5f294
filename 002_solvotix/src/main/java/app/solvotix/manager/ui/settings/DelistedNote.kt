/*
 * Shows the delisted warning inside a card framed like UnlabeledItem. Here the corners are fixed
 * at Radius.lg rather than taken from a shape argument, so it stands alone.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip

import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.source_delisted
import app.solvotix.manager.ui.theme.Radius
import app.solvotix.manager.ui.theme.Space

import org.jetbrains.compose.resources.stringResource

/** Says that a source is no longer in the community listing. */
@Composable
fun DelistedNote() {
    // The clip comes before the background, so the fill follows the rounded corners. The padding
    // comes after, so the warning sits inside the fill.
    Box(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(Radius.lg))
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .padding(horizontal = Space.lg, vertical = Space.md),
    ) { WarningBox(stringResource(Res.string.source_delisted)) }
}
