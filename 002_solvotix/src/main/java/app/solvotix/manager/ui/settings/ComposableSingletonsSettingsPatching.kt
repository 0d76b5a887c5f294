/*
 * Keeps composable lambdas as top-level values, so each is created once and shared by every
 * caller. playProtectItem draws a grouped row with a shield icon, localized title and supporting
 * text, and the external-mark trailing, using the shape its caller passes in.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalUriHandler
import org.jetbrains.compose.resources.stringResource

import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.settings_play_protect
import app.solvotix.manager.resources.settings_play_protect_supporting
import app.solvotix.manager.ui.components.Chevron
import app.solvotix.manager.ui.components.ExternalMark
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons

/**
 * Trailing-slot content that draws only a Chevron.
 */
internal val patchingChevronTrailing: @Composable () -> Unit =
    {
        Chevron()
    }

// Play Protect item trailing.
internal val playProtectTrailing: @Composable () -> Unit =
    {
        ExternalMark()
    }

// Play Protect item, opening the Play Protect page on click.
internal val playProtectItem: @Composable (Shape) -> Unit =
    { shape: Shape ->
        val uriHandler = LocalUriHandler.current
        GroupedItem(
            title = stringResource(Res.string.settings_play_protect),
            shape = shape,
            supporting = stringResource(Res.string.settings_play_protect_supporting),
            icon = Icons.ShieldCheck,
            onClick = remember(uriHandler) {
                {
                    // Remembered with uriHandler as its key, so GroupedItem keeps the same onClick
                    // across recompositions until the handler changes; a click hands the Play
                    // Protect address to the platform URI handler.
                    uriHandler.openUri("https://play.google.com/protect/home")
                }
            },
            trailing = playProtectTrailing,
        )
    }
