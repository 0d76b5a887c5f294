/*
 * Builds the settings screen as one scrolling page of grouped rows, with a dialog for editing the
 * server address and a sheet for reading the license. The screen reads settings, the signing key,
 * the patches version and the root-request flag as state flows from SettingsViewModel. Each switch
 * writes back through a view-model setter, and the new value comes back through those flows to
 * redraw the row. Rows that lead to sub-pages call onOpen with a Route, and the route in the
 * detail pane marks the matching row as selected. Link rows hand a fixed address to the platform
 * URI handler, and two saveable flags decide whether the dialog or the sheet is shown.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import app.solvotix.manager.EngineVersion
import app.solvotix.manager.ManagerVersion
import app.solvotix.manager.platform.Permission
import app.solvotix.manager.platform.rememberPermissions
import app.solvotix.manager.resources.*
import app.solvotix.manager.ui.components.ButtonSize
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.Dialog
import app.solvotix.manager.ui.components.IconButton
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.AboutCard
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.SwitchItem
import app.solvotix.manager.ui.components.Sheet
import app.solvotix.manager.ui.components.TextField
import app.solvotix.manager.ui.components.itemGroup
import app.solvotix.manager.ui.nav.LocalDetailRoute
import app.solvotix.manager.ui.nav.LocalPane
import app.solvotix.manager.ui.nav.Pane
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.theme.Space

/**
 * One link row in the about section: the text shown as the headline, the address it opens, and its
 * leading icon.
 */
private data class Social(val name: String, val url: String, val icon: ImageVector)

/**
 * Each entry becomes its own row, in this order, after the requests and donation rows, so adding
 * an entry here adds a row with no other change.
 */
private val Socials = listOf(
    Social("Discord", "https://project.example/discord", Icons.Discord),
    Social("Reddit", "https://project.example/reddit", Icons.Reddit),
    Social("Telegram", "https://project.example/telegram", Icons.Telegram),
    Social("X", "https://project.example/x", Icons.X),
)

// Runtime permissions listed in the device section.
private data class PermissionRow(
    val permission: Permission,
    val icon: ImageVector,
    val title: StringResource,
    val supporting: StringResource,
)

/**
 * The order of this list sets the order of the permission rows. Each entry pairs a platform
 * permission with the icon and the two string resources its row shows.
 */
private val PermissionRows = listOf(
    PermissionRow(
        Permission.InstallApps,
        Icons.Download,
        Res.string.permission_install,
        Res.string.permission_install_supporting,
    ),
    PermissionRow(
        Permission.Notifications,
        Icons.Bell,
        Res.string.permission_notifications,
        Res.string.permission_notifications_supporting,
    ),
    PermissionRow(
        Permission.BatteryOptimization,
        Icons.Battery,
        Res.string.permission_background,
        Res.string.permission_background_supporting,
    ),
)

// Source repository and its mirror.
private const val SOURCE_URL = "https://git.project.example/project/manager"
/**
 * Opened by the second button in the about card, next to the source button.
 */
private const val MIRROR_URL = "https://github.com/example-project/manager"
/**
 * Built by a string template from SOURCE_URL, so the notice link follows the source address if
 * that constant changes.
 */
private const val NOTICE_URL = "$SOURCE_URL/src/branch/main/NOTICE"
/**
 * Opened from the license sheet by its first, full-width button.
 */
private const val LICENSE_URL = "https://www.gnu.org/licenses/agpl-3.0.html"
private const val REQUESTS_URL = "https://project.example/requests/"
/**
 * Shown and opened the same way as the requests row.
 */
private const val DONATIONS_URL = "https://project.example/donate"

/**
 * App settings. Sub-pages are opened through [onOpen]; [onBack] is handed on to
 * [SettingsPage].
 */
@Composable
fun SettingsScreen(viewModel: SettingsViewModel, onBack: () -> Unit, onOpen: (Route) -> Unit) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least started, so these
    // values stop updating while the screen is in the background.
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    // Only whether this is null matters here: it picks between the "none" and "set" captions of
    // the signing row.
    val signingKey by viewModel.signingKey.collectAsStateWithLifecycle()
    // Null means no patches version is known, and the about card then shows the engine version
    // alone.
    val patchesVersion by viewModel.patchesVersion.collectAsStateWithLifecycle()
    // While true, the mount switch is disabled so it can't be toggled again.
    val askingRoot by viewModel.askingRoot.collectAsStateWithLifecycle()
    // A null result hides every permission row. The device section then appears only if mounting
    // is available.
    val permissions = rememberPermissions()
    val uriHandler = LocalUriHandler.current
    // The route shown in the detail pane marks its row as selected; with no
    // detail route, sources count as open while this screen is in the list pane.
    val open = LocalDetailRoute.current
    // For example, Route.Source in the detail pane gives true. Nothing in the detail pane while
    // this screen sits in the list pane also gives true. Route.Licenses in the detail pane gives
    // false.
    val sourcesOpen = open is Route.Sources || open is Route.Source ||
        (open == null && LocalPane.current == Pane.List)
    // rememberSaveable keeps both flags through configuration changes, so an open dialog or sheet
    // comes back after a rotation.
    var editingServer by rememberSaveable { mutableStateOf(false) }
    var readingLicense by rememberSaveable { mutableStateOf(false) }

    // Everything inside this block is page content. The dialog and sheet further down are composed
    // outside it, on top of the page.
    SettingsPage(title = stringResource(Res.string.settings), onBack = onBack) {
        item {
            // The engine line takes one of two forms. With a patches version it formats about_meta
            // with both the engine version and that value. Otherwise it formats about_meta_engine
            // with the engine version only.
            AboutCard(
                title = stringResource(Res.string.app_name),
                version = stringResource(Res.string.version, ManagerVersion),
                engine = patchesVersion?.let { stringResource(Res.string.about_meta, EngineVersion, it) }
                    ?: stringResource(Res.string.about_meta_engine, EngineVersion),
            ) {
                // The card's own content is centered and spaced: the open-source caption above a
                // row of two buttons.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(Space.md),
                ) {
                    Text(
                        stringResource(Res.string.about_open_source),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Top alignment keeps both buttons level even if their heights differ.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(Space.sm),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // Opens SOURCE_URL through the platform URI handler.
                        Button(
                            "Forgejo",
                            { uriHandler.openUri(SOURCE_URL) },
                            style = ButtonStyle.Tonal,
                            size = ButtonSize.Medium,
                            leadingIcon = Icons.Forgejo,
                        )
                        // Same as the first button, but opens MIRROR_URL.
                        Button(
                            "GitHub",
                            { uriHandler.openUri(MIRROR_URL) },
                            style = ButtonStyle.Tonal,
                            size = ButtonSize.Medium,
                            leadingIcon = Icons.GitHub,
                        )
                    }
                }
            }
        }

        // Each pageSection heading is followed by one itemGroup. Every row in the group receives a
        // shape through its item lambda and passes it on to its row component.
        pageSection(Res.string.settings_patching)
        itemGroup {
            // Selected uses sourcesOpen, so this row also counts as selected for a single
            // Route.Source, not just for the sources list.
            item { shape ->
                GroupedItem(
                    headline = stringResource(Res.string.settings_sources),
                    shape = shape,
                    supporting = stringResource(Res.string.settings_sources_supporting),
                    leadingIcon = Icons.Layers,
                    selected = sourcesOpen,
                    onClick = { onOpen(Route.Sources) },
                ) {
                    // The chevron marks rows that open a sub-page, while link rows use the
                    // external-link icon.
                    Icon(Icons.ChevronRight, contentDescription = null)
                }
            }
            // The caption follows the switch: it shows the "on" text when autoUpdateBundles is
            // true and the "off" text otherwise.
            item { shape ->
                SwitchItem(
                    checked = settings.autoUpdateBundles,
                    onCheckedChange = viewModel::setAutoUpdateBundles,
                    headline = stringResource(Res.string.settings_update),
                    shape = shape,
                    supporting = stringResource(
                        if (settings.autoUpdateBundles) Res.string.settings_update_supporting
                        else Res.string.settings_update_supporting_off,
                    ),
                    leadingIcon = Icons.Refresh,
                )
            }
            // The caption is the same whatever the switch state.
            item { shape ->
                SwitchItem(
                    checked = settings.allowIncompatiblePatches,
                    onCheckedChange = viewModel::setAllowIncompatible,
                    headline = stringResource(Res.string.settings_other_versions),
                    shape = shape,
                    supporting = stringResource(Res.string.settings_other_versions_supporting),
                    leadingIcon = Icons.Warning,
                )
            }
        }

        // Rows in this section only open sub-pages through onOpen and change no setting here.
        pageSection(Res.string.settings_files)
        itemGroup {
            // Only whether a signing key exists is shown, never any detail of the key itself.
            item { shape ->
                GroupedItem(
                    headline = stringResource(Res.string.settings_signing),
                    shape = shape,
                    supporting = stringResource(
                        if (signingKey == null) Res.string.settings_signing_none else Res.string.settings_signing_set,
                    ),
                    leadingIcon = Icons.Key,
                    selected = open is Route.SigningKey,
                    onClick = { onOpen(Route.SigningKey) },
                ) {
                    Icon(Icons.ChevronRight, contentDescription = null)
                }
            }
            // Selected only while Route.SavedApks is in the detail pane.
            item { shape ->
                GroupedItem(
                    headline = stringResource(Res.string.settings_saved),
                    shape = shape,
                    supporting = stringResource(Res.string.settings_saved_supporting),
                    leadingIcon = Icons.Download,
                    selected = open is Route.SavedApks,
                    onClick = { onOpen(Route.SavedApks) },
                ) {
                    Icon(Icons.ChevronRight, contentDescription = null)
                }
            }
        }

        // Hidden when there are no permissions to show and mounting is unavailable.
        if (permissions != null || viewModel.canMount) {
            // The heading is drawn only when at least one of the two row kinds below will appear,
            // so the section is never empty.
            pageSection(Res.string.settings_device)
            itemGroup {
                // Inside this check, permissions is smart-cast to non-null, which lets the row
                // lambdas read granted and call request directly.
                if (permissions != null) {
                    // One row per PermissionRows entry, each checking its own permission against
                    // the granted set when it is composed.
                    PermissionRows.forEach { row ->
                        item { shape ->
                            val granted = row.permission in permissions.granted
                            // A granted row gets a null onClick, so it is not clickable. An
                            // ungranted row asks for the permission from both the row and its
                            // button.
                            GroupedItem(
                                headline = stringResource(row.title),
                                shape = shape,
                                supporting = stringResource(row.supporting),
                                leadingIcon = row.icon,
                                onClick = if (granted) null else ({ permissions.request(row.permission) }),
                            ) {
                                // The trailing slot shows the "allowed" caption in place of the
                                // button, so there is no way to revoke a permission from here.
                                if (granted) {
                                    Text(
                                        stringResource(Res.string.permission_allowed),
                                        style = MaterialTheme.typography.bodyMedium,
                                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    )
                                } else {
                                    Button(
                                        stringResource(Res.string.permission_allow),
                                        { permissions.request(row.permission) },
                                        style = ButtonStyle.Tonal,
                                        size = ButtonSize.Medium,
                                    )
                                }
                            }
                        }
                    }
                }
                // The root mount switch is added only when the view model reports that mounting is
                // possible, whether or not any permission rows were added.
                if (viewModel.canMount) {
                    item { shape ->
                        SwitchItem(
                            checked = settings.mountWithRoot,
                            onCheckedChange = viewModel::setMountWithRoot,
                            headline = stringResource(Res.string.settings_root),
                            shape = shape,
                            supporting = stringResource(Res.string.settings_root_supporting),
                            leadingIcon = Icons.ShieldCheck,
                            switchEnabled = !askingRoot,
                        )
                    }
                }
            }
        }

        pageSection(Res.string.settings_advanced)
        itemGroup {
            // The caption is the stored server address exactly as saved. Tapping only sets the
            // flag that opens the edit dialog below.
            item { shape ->
                GroupedItem(
                    headline = stringResource(Res.string.settings_server),
                    shape = shape,
                    supporting = settings.serverUrl,
                    leadingIcon = Icons.Globe,
                    onClick = { editingServer = true },
                ) {
                    Icon(Icons.ChevronRight, contentDescription = null)
                }
            }
            // Always shown, unlike the system-installer switch after it.
            item { shape ->
                SwitchItem(
                    checked = settings.managerPrereleases,
                    onCheckedChange = viewModel::setManagerPrereleases,
                    headline = stringResource(Res.string.settings_manager_prereleases),
                    shape = shape,
                    supporting = stringResource(Res.string.settings_manager_prereleases_supporting),
                    leadingIcon = Icons.Download,
                )
            }
            // The system-installer switch appears only when the view model's installs flag is
            // true.
            if (viewModel.installs) {
                item { shape ->
                    SwitchItem(
                        checked = settings.useSystemInstaller,
                        onCheckedChange = viewModel::setUseSystemInstaller,
                        headline = stringResource(Res.string.settings_system_installer),
                        shape = shape,
                        supporting = stringResource(Res.string.settings_system_installer_supporting),
                        leadingIcon = Icons.Package,
                    )
                }
            }
        }

        pageSection(Res.string.settings_about)
        itemGroup {
            item { shape ->
                val url = REQUESTS_URL
                GroupedItem(
                    headline = stringResource(Res.string.settings_requests),
                    shape = shape,
                    supporting = url.removePrefix("https://"),
                    leadingIcon = Icons.Plus,
                    onClick = { uriHandler.openUri(url) },
                ) {
                    Icon(Icons.ExternalLink, contentDescription = null)
                }
            }
            // Built the same way as the requests row, with DONATIONS_URL.
            item { shape ->
                val url = DONATIONS_URL
                GroupedItem(
                    headline = stringResource(Res.string.settings_donate),
                    shape = shape,
                    supporting = url.removePrefix("https://"),
                    leadingIcon = Icons.Heart,
                    onClick = { uriHandler.openUri(url) },
                ) {
                    Icon(Icons.ExternalLink, contentDescription = null)
                }
            }
            // Each Social turns into a row whose headline is its name, used as the literal text
            // and not a string resource.
            Socials.forEach { social ->
                item { shape ->
                    GroupedItem(
                        headline = social.name,
                        shape = shape,
                        supporting = social.url.removePrefix("https://"),
                        leadingIcon = social.icon,
                        onClick = { uriHandler.openUri(social.url) },
                    ) {
                        Icon(Icons.ExternalLink, contentDescription = null)
                    }
                }
            }
            // Opens the license sheet through the readingLicense flag instead of a route, so this
            // row is never marked selected.
            item { shape ->
                GroupedItem(
                    headline = stringResource(Res.string.settings_license),
                    shape = shape,
                    supporting = stringResource(Res.string.settings_license_supporting),
                    leadingIcon = Icons.Scale,
                    onClick = { readingLicense = true },
                ) {
                    Icon(Icons.ChevronRight, contentDescription = null)
                }
            }
            // Unlike the license row, this one opens a route and is marked selected while
            // Route.Licenses is in the detail pane.
            item { shape ->
                GroupedItem(
                    headline = stringResource(Res.string.licenses_title),
                    shape = shape,
                    supporting = stringResource(Res.string.settings_licenses_supporting),
                    leadingIcon = Icons.BookOpen,
                    selected = open is Route.Licenses,
                    onClick = { onOpen(Route.Licenses) },
                ) {
                    Icon(Icons.ChevronRight, contentDescription = null)
                }
            }
        }
    }

    // The draft address is remembered inside this branch. Closing the dialog drops it, so each
    // opening starts again from the saved serverUrl.
    if (editingServer) {
        // Edits change only this draft. Settings are not touched until Save is pressed.
        var url by rememberSaveable { mutableStateOf(settings.serverUrl) }
        Dialog(
            title = stringResource(Res.string.settings_server),
            body = stringResource(Res.string.settings_server_body),
            icon = Icons.Globe,
            onDismiss = { editingServer = false },
            actions = listOf(
                DialogAction(stringResource(Res.string.cancel), { editingServer = false }),
                DialogAction(
                    stringResource(Res.string.save),
                    {
                        // The draft is passed to setServerUrl exactly as typed, with no trimming,
                        // and the dialog then closes. Cancel and dismissing both close it without
                        // saving.
                        viewModel.setServerUrl(url)
                        editingServer = false
                    },
                    enabled = url.isNotBlank(),
                ),
            ),
        ) {
            // The Uri keyboard type only changes the on-screen keyboard layout. The text is not
            // checked as an address.
            TextField(
                value = url,
                onValueChange = { url = it },
                label = stringResource(Res.string.settings_server_label),
                modifier = Modifier.fillMaxWidth(),
                keyboardType = KeyboardType.Uri,
                trailingIcon = if (url != "https://api.project.example") {
                    {
                        // Puts the default address back into the draft only. Save still has to be
                        // pressed to store it.
                        IconButton(
                            Icons.Retry,
                            contentDescription = stringResource(Res.string.settings_server_default),
                            onClick = { url = "https://api.project.example" },
                        )
                    }
                } else {
                    // Null leaves out the trailing icon, so the reset button disappears once the
                    // draft already holds the default address.
                    null
                },
            )
        }
    }

    // The sheet is closed only by onDismiss. Opening either link leaves readingLicense true, so
    // the sheet is still there when the user comes back.
    if (readingLicense) {
        Sheet(stringResource(Res.string.settings_license), onDismiss = { readingLicense = false }) {
            Text(
                stringResource(Res.string.license_body),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
            // The filled button, which opens the license page.
            Button(
                stringResource(Res.string.license_read),
                { uriHandler.openUri(LICENSE_URL) },
                leadingIcon = Icons.ExternalLink,
                modifier = Modifier.fillMaxWidth(),
            )
            // The tonal button, which opens the NOTICE file at NOTICE_URL.
            Button(
                stringResource(Res.string.license_notice),
                { uriHandler.openUri(NOTICE_URL) },
                style = ButtonStyle.Tonal,
                leadingIcon = Icons.ExternalLink,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}
