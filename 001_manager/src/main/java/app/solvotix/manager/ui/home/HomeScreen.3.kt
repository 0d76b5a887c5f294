package app.solvotix.manager.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.home_applied
import app.solvotix.manager.resources.home_mounted
import app.solvotix.manager.resources.home_patches
import app.solvotix.manager.resources.home_placeholder
import app.solvotix.manager.resources.home_saved
import app.solvotix.manager.resources.home_universal
import app.solvotix.manager.resources.home_version_patches
import app.solvotix.manager.resources.source_newest
import app.solvotix.manager.ui.versionLabel
import app.solvotix.manager.ui.components.AppCard
import app.solvotix.manager.ui.components.AppRow
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.StateMessage
import app.solvotix.manager.ui.components.appCardShape
import app.solvotix.manager.ui.nav.ContainerEnd
import app.solvotix.manager.ui.nav.SharedKeys
import app.solvotix.manager.ui.nav.sharedContainer
import app.solvotix.manager.ui.theme.Layout
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun HomeCard(
    app: HomeApp,
    selected: String?,
    onOpen: (String) -> Unit,
) {
    val packageName = app.look.packageName
    val look = app.look
    // Branch order matters: a saved app shows its saved version even if patches were applied, and
    // each later branch can rely on applied being non-null.
    val subtitle = when {
        app.saved -> stringResource(
            Res.string.home_saved, versionLabel(app.versionName),
        )
        app.applied == null -> app.versionName?.let { versionLabel(it) }
            ?: stringResource(Res.string.source_newest)
        // The count is passed twice, once to pick the plural form and once as the format argument
        // shown in the text.
        app.mounted -> pluralStringResource(
            Res.plurals.home_mounted, app.applied, app.applied,
        )
        else -> pluralStringResource(
            Res.plurals.home_applied, app.applied, app.applied,
        )
    }
    AppCard(
        look = look,
        subtitle = subtitle,
        onClick = { onOpen(packageName) },
        modifier = Modifier
            .padding(horizontal = Layout.marginHome)
            .sharedContainer(
                SharedKeys.app(packageName),
                appCardShape(packageName == selected),
                ContainerEnd.Opener,
            ),
        selected = packageName == selected,
    )
}

@Composable
private fun HomeRow(
    app: HomeApp,
    selected: String?,
    onOpen: (String) -> Unit,
) {
    val count = app.patchCount
    val subtitle = when {
        // A null patch count means universal and is checked first, so the later branches can use
        // count as a non-null quantity.
        count == null -> stringResource(Res.string.home_universal)
        app.versionName != null -> pluralStringResource(
            Res.plurals.home_version_patches, count, count,
            app.versionName,
        )
        else -> pluralStringResource(Res.plurals.home_patches, count, count)
    }
    val look = app.look
    AppRow(
        look = look,
        subtitle = subtitle,
        onClick = { onOpen(app.look.packageName) },
        modifier = Modifier.sharedContainer(
            SharedKeys.app(app.look.packageName), RectangleShape, ContainerEnd.Opener,
        ),
        padding = Layout.marginHome,
        selected = app.look.packageName == selected,
    )
}

@Composable
fun HomePlaceholder() {
    StateMessage(
        Icons.patch,
        stringResource(Res.string.home_placeholder),
        null,
        modifier = Modifier.background(MaterialTheme.colorScheme.surfaceContainer),
    )
}
