package app.solvotix.manager.ui.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.home_hide_others
import app.solvotix.manager.resources.home_pick_file
import app.solvotix.manager.resources.settings
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.IconButton
import app.solvotix.manager.ui.components.IconButtonStyle
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space
import org.jetbrains.compose.resources.stringResource

// Settings button shown in the home bar while it is not searching.
@Composable
private fun AnimatedVisibilityScope.homeBarSettings(onSettings: () -> Unit) {
    Row {
        IconButton(
            icon = Icons.Settings,
            contentDescription = stringResource(Res.string.settings),
            onClick = onSettings,
            style = IconButtonStyle.Tonal,
            size = Sizes.buttonLg,
        )
        // The gap trails the button inside the same Row, so it is laid out with it and goes away
        // when this block is not shown.
        Spacer(modifier = Modifier.width(Space.md))
    }
}

// Updates the home bar's search-mode flag.
private fun searchingSetter(searching: MutableState<Boolean>): (Boolean) -> Unit = { searching.value = it }

// File-pick button shown in the home bar; disabled while a pick is running.
@Composable
private fun AnimatedVisibilityScope.homeBarPickFile(
    onPickFile: () -> Unit,
    picking: Boolean,
) {
    Row {
        // Here the gap leads the button, the mirror of the settings block, and likewise comes and
        // goes with it.
        Spacer(modifier = Modifier.width(Space.md))
        IconButton(
            icon = Icons.FolderOpen,
            contentDescription = stringResource(Res.string.home_pick_file),
            onClick = onPickFile,
            style = IconButtonStyle.Tonal,
            enabled = !picking,
            size = Sizes.buttonLg,
        )
    }
}

/**
 * HomeCard takes the app first; arguments are passed by position, so this order must match its
 * parameters.
 */
@Composable
private fun appListCard(
    selected: String,
    onOpen: (String) -> Unit,
    app: HomeApp,
) { HomeCard(app, selected, onOpen) }

@Composable
private fun appListCardAlternate(
    selected: String,
    onOpen: (String) -> Unit,
    app: HomeApp,
) { HomeCard(app, selected, onOpen) }

@Composable
private fun appListRow(
    selected: String,
    onOpen: (String) -> Unit,
    app: HomeApp,
) {
    // Same reordering as the card variants: app first.
    HomeRow(app, selected, onOpen)
}

@Composable
private fun appListHideOthers(onHideOthers: () -> Unit) {
    Button(
        text = stringResource(Res.string.home_hide_others),
        onClick = onHideOthers,
        style = ButtonStyle.Text,
    )
}
