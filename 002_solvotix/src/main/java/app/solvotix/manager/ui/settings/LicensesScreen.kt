/*
 * Renders the open-source notices page: the fixed bundled assets come first, then the libraries
 * from the view model's state flow, which show as a loading row while the flow holds null. Both
 * lists go through one helper that builds a grouped list, where linked entries open through the
 * platform URI handler.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalUriHandler
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.solvotix.manager.data.Acknowledgement
import app.solvotix.manager.data.bundledAssets
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.a11y_open_link
import app.solvotix.manager.resources.licenses_assets
import app.solvotix.manager.resources.licenses_item
import app.solvotix.manager.resources.licenses_libraries
import app.solvotix.manager.resources.licenses_title
import app.solvotix.manager.resources.licenses_unknown
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.itemGroup
import app.solvotix.manager.ui.components.GroupedItem
import org.jetbrains.compose.resources.stringResource

/** Open-source notices — the bundled assets first, then the libraries. */
@Composable
fun LicensesScreen(viewModel: LicensesViewModel, onBack: () -> Unit) {
    // Collected with lifecycle awareness, so collection pauses while the screen is below started;
    // null means the list is not loaded yet.
    val libraries by viewModel.libraries.collectAsStateWithLifecycle()
    val uriHandler = LocalUriHandler.current
    // Remembered per URI handler so the same lambda instance is passed down across recompositions.
    val openLink: (String) -> Unit = remember(uriHandler) { { url -> uriHandler.openUri(url) } }
    SettingsPage(
        title = stringResource(Res.string.licenses_title),
        onBack = onBack,
        content = {
            pageSection(Res.string.licenses_assets)
            acknowledgements(bundledAssets, Icons.Package, openLink)
            pageSection(Res.string.licenses_libraries)
            // The library list loads asynchronously; a placeholder row shows until it arrives.
            val loaded = libraries
            if (loaded == null) {
                item { LoadingRow() }
            } else {
                // A loaded but empty list takes this branch, not the placeholder.
                acknowledgements(loaded, Icons.Scale, openLink)
            }
        },
    )
}

/** One grouped list of notices; entries with a link open it when clicked. */
private fun LazyListScope.acknowledgements(
    entries: List<Acknowledgement>,
    icon: ImageVector,
    onOpen: (String) -> Unit,
) {
    itemGroup {
        entries.forEach { entry ->
            item(entry.name) { shape ->
                val licenses = entry.licenses.joinToString().ifEmpty { stringResource(Res.string.licenses_unknown) }
                // With a version, the supporting text is the licenses_item format of both values,
                // e.g. version 1.2 with licenses MIT and Apache-2.0 joined as "MIT, Apache-2.0".
                // Without a version it is only the joined licenses, which fall back to the unknown
                // string when the list is empty.
                GroupedItem(
                    shape = shape,
                    title = entry.name,
                    supporting = entry.version?.let { stringResource(Res.string.licenses_item, it, licenses) }
                        ?: licenses,
                    icon = icon,
                    onClick = entry.url?.let { url -> { onOpen(url) } },
                    trailing = if (entry.url != null) {
                        { Icon(Icons.OpenInNew, contentDescription = stringResource(Res.string.a11y_open_link)) }
                    } else {
                        // Entries without a URL get no click handler and no trailing icon, so they
                        // show as plain rows.
                        null
                    },
                )
            }
        }
    }
}
