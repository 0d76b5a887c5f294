/*
 * Builds the About part of the settings screen as lazy-list pieces, plus a license sheet.
 * aboutCard and aboutSection are extensions on LazyListScope, so a caller adds them inside a lazy
 * list, while LicenseSheet is a standalone composable. Every outward link goes through the URI
 * handler from LocalUriHandler. In-app navigation is left to the onOpen and onReadLicense
 * callbacks, so this code keeps no state of its own.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalUriHandler
import androidx.navigation3.runtime.NavKey

import app.solvotix.manager.EngineVersion
import app.solvotix.manager.ManagerVersion
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.about_meta
import app.solvotix.manager.resources.about_meta_engine
import app.solvotix.manager.resources.about_open_source
import app.solvotix.manager.resources.app_name
import app.solvotix.manager.resources.licenses_title
import app.solvotix.manager.resources.license_body
import app.solvotix.manager.resources.license_notice
import app.solvotix.manager.resources.license_read
import app.solvotix.manager.resources.settings_about
import app.solvotix.manager.resources.settings_license
import app.solvotix.manager.resources.settings_license_supporting
import app.solvotix.manager.resources.settings_licenses_supporting
import app.solvotix.manager.resources.version
import app.solvotix.manager.ui.components.AboutCard
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.ButtonSize
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.Sheet
import app.solvotix.manager.ui.components.itemGroup
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.theme.Space

import org.jetbrains.compose.resources.stringResource

/** External links, opened through the platform URI handler. */
private const val LicenseUrl = "https://www.gnu.org/licenses/agpl-3.0.html"
/**
 * Fixed targets for the notice file, source repository, mirror, donations and requests; each is
 * only passed to openUri or shown as text.
 */
private const val NoticeUrl = "https://git.project.example/project/manager/src/branch/main/NOTICE"
private const val SourceUrl = "https://git.project.example/project/manager"
private const val MirrorUrl = "https://github.com/example-org/manager"
private const val DonationsUrl = "https://project.example/donate"
private const val RequestsUrl = "https://project.example/requests/"

/**
 * The order of this list is the order of the social rows in the About group, which come after the
 * donation and request rows.
 */
private val Socials = listOf(
    Social("Discord", "https://project.example/discord", Icons.Discord),
    Social("Reddit", "https://project.example/reddit", Icons.Reddit),
    Social("Telegram", "https://project.example/telegram", Icons.Telegram),
    Social("X", "https://project.example/x", Icons.X),
)

/**
 * About hero card: app name, version and patches/engine metadata, with links to the source
 * repository and its mirror.
 */
fun LazyListScope.aboutCard(patchesVersion: String?) {
    item {
        // Read inside the item's composable lambda, because LocalUriHandler is a composition local
        // and cannot be read from the LazyListScope builder.
        val uriHandler = LocalUriHandler.current
        // When patchesVersion is non-null, for example "1.2", metadata uses about_meta with both
        // EngineVersion and "1.2". When it is null, metadata falls back to about_meta_engine with
        // EngineVersion alone.
        AboutCard(
            name = stringResource(Res.string.app_name),
            version = stringResource(Res.string.version, ManagerVersion),
            metadata = patchesVersion?.let { stringResource(Res.string.about_meta, EngineVersion, it) } ?: stringResource(Res.string.about_meta_engine, EngineVersion),
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(Space.md), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(stringResource(Res.string.about_open_source), style = MaterialTheme.typography.bodyMedium)
                Row(horizontalArrangement = Arrangement.spacedBy(Space.sm), verticalAlignment = Alignment.Top) {
                    Button(label = "Forgejo", onClick = { uriHandler.openUri(SourceUrl) }, style = ButtonStyle.Tonal, size = ButtonSize.Medium, icon = Icons.Forgejo)
                    Button(label = "GitHub", onClick = { uriHandler.openUri(MirrorUrl) }, style = ButtonStyle.Tonal, size = ButtonSize.Medium, icon = Icons.GitHub)
                }
            }
        }
    }
}

/** The settings About group: donation and request links, the socials, then the license entries. */
fun LazyListScope.aboutSection(open: NavKey?, onOpen: (Route) -> Unit, onReadLicense: () -> Unit) {
    pageSection(Res.string.settings_about)
    // Each item lambda receives a shape and passes it to its row. Rows appear in the order
    // written: donations, requests, socials, then the two license entries.
    itemGroup {
        item { shape -> LinkItem("Donate", DonationsUrl, Icons.HandHeart, shape) }
        item { shape -> LinkItem("Requests", RequestsUrl, Icons.ExternalLink, shape) }
        // Adds one row per entry in Socials, so adding a social to that list adds a row with no
        // change here.
        Socials.forEach { social ->
            item { shape -> LinkItem(social.name, social.url, social.icon, shape) }
        }
        // Reading the license is handed to onReadLicense. Unlike the licenses row below, this row
        // never sets selected.
        item { shape ->
            GroupedItem(
                title = stringResource(Res.string.settings_license),
                shape = shape,
                supporting = stringResource(Res.string.settings_license_supporting),
                icon = Icons.Scale,
                onClick = onReadLicense,
            ) {
                Icon(Icons.ChevronRight, contentDescription = null)
            }
        }
        // selected is true only while open is a Route.Licenses. A null open, or any other key,
        // leaves the row unselected.
        item { shape ->
            GroupedItem(
                title = stringResource(Res.string.licenses_title),
                shape = shape,
                supporting = stringResource(Res.string.settings_licenses_supporting),
                icon = Icons.BookOpen,
                selected = open is Route.Licenses,
                onClick = { onOpen(Route.Licenses) },
            ) {
                Icon(Icons.ChevronRight, contentDescription = null)
            }
        }
    }
}

@Composable
internal fun LinkItem(title: String, url: String, icon: ImageVector, shape: Shape) {
    val uriHandler = LocalUriHandler.current
    GroupedItem(
        title = title,
        shape = shape,
        onClick = { uriHandler.openUri(url) },
        supporting = url.removePrefix("https://"),
        icon = icon,
    ) {
        Icon(Icons.ExternalLink, contentDescription = null)
    }
}

/** License sheet: guidance text plus links to the license and the NOTICE file. */
@Composable
fun LicenseSheet(onDismiss: () -> Unit) {
    val uriHandler = LocalUriHandler.current
    // onDismiss is handed to Sheet unchanged; opening a link does not close the sheet.
    Sheet(title = stringResource(Res.string.settings_license), onDismiss = onDismiss) {
        Text(stringResource(Res.string.license_body), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
        // The filled button opens the license text and the tonal one opens the notice file; both
        // span the sheet's width.
        Button(stringResource(Res.string.license_read), onClick = { uriHandler.openUri(LicenseUrl) }, modifier = Modifier.fillMaxWidth(), icon = Icons.ExternalLink)
        Button(stringResource(Res.string.license_notice), onClick = { uriHandler.openUri(NoticeUrl) }, modifier = Modifier.fillMaxWidth(), style = ButtonStyle.Tonal, icon = Icons.ExternalLink)
    }
}
