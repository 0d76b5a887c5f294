/*
 * Holds one composable lambda that draws the patch-list section header inside a lazy list item,
 * showing the localized patches label padded horizontally by the layout margin.
 */
package app.solvotix.manager.ui.run

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.app_patches
import app.solvotix.manager.ui.components.SectionLabel
import app.solvotix.manager.ui.theme.Layout
import org.jetbrains.compose.resources.stringResource

/**
 * Keeping the lambda in an object val means every caller shares one instance.
 */
internal object `ComposableSingletons$RunPatchesKt` {
    /** Section header above the patch list. */
    internal val `lambda$724651076`: @Composable LazyItemScope.() -> Unit = {
        SectionLabel(
            text = stringResource(Res.string.app_patches),
            modifier = Modifier.padding(horizontal = Layout.margin),
        )
    }
}
