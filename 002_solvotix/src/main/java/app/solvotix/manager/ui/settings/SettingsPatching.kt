/*
 * Builds the patching part of a settings list and a dialog about Play Protect. patchingSection
 * adds a header, then one item group whose item lambdas each receive a shape from itemGroup and
 * pass it to their row. Switches read their state from Settings and send changes to
 * SettingsViewModel setters or to the onAutoUpdateApps callback. The app-update row is only turned
 * on through its callback once notification permission is held: a saved pending flag plus a
 * LaunchedEffect finish the change after the grant arrives.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalUriHandler
import org.jetbrains.compose.resources.stringResource
import app.solvotix.manager.data.Settings
import app.solvotix.manager.platform.Permission
import app.solvotix.manager.platform.Permissions
import app.solvotix.manager.resources.*
import app.solvotix.manager.ui.components.*
import app.solvotix.manager.ui.nav.Route

// Opens the Play Protect screen in Google Play.
private const val PlayProtectUrl = "https://play.google.com/protect/home"

/** The "Patching" settings section: sources, updates, and patch flags. */
fun LazyListScope.patchingSection(
    viewModel: SettingsViewModel,
    settings: Settings,
    permissions: Permissions?,
    asksBeforeUpdates: Boolean,
    sourcesOpen: Boolean,
    onOpen: (Route) -> Unit,
    onAutoUpdateApps: (Boolean) -> Unit,
) {
    // The header is emitted before itemGroup so it comes ahead of the grouped rows in the list.
    pageSection(
        title = Res.string.settings_patching,
    )
    itemGroup {
        item {
            // it is the shape that itemGroup hands to this item; every row here forwards its own
            // it as shape.
            GroupedItem(
                title = stringResource(Res.string.settings_sources),
                supporting = stringResource(Res.string.settings_sources_supporting),
                icon = Icons.layers,
                shape = it,
                selected = sourcesOpen,
                trailing = { DetailNavButton() },
                onClick = { onOpen(Route.Sources) },
            )
        }
        item {
            SwitchItem(
                title = stringResource(Res.string.settings_update),
                checked = settings.autoUpdateBundles,
                onCheckedChange = viewModel::setAutoUpdateBundles,
                icon = Icons.refresh,
                supporting =
                    if (settings.autoUpdateBundles) {
                        // The supporting text follows the same autoUpdateBundles value as the
                        // switch, so the two never disagree.
                        stringResource(Res.string.settings_update_supporting)
                    } else {
                        stringResource(Res.string.settings_update_supporting_off)
                    },
                shape = it,
            )
        }
        // "Update apps" is shown only where the view model reports that apps can be auto-updated.
        if (viewModel.canAutoUpdateApps) {
            item {
                // The stored preference, the permissions handler and the parent's callback are
                // handed down; the permission check happens inside the item.
                AutoUpdateAppsItem(
                    enabled = settings.autoUpdateApps,
                    permissions = permissions,
                    onChange = onAutoUpdateApps,
                    shape = it,
                )
            }
            // Caution shown while app auto-updates are on and asksBeforeUpdates is set.
            if (settings.autoUpdateApps && asksBeforeUpdates) {
                item { UnlabeledItem(shape = it) { WarningBox(stringResource(Res.string.settings_update_apps_caution)) } }
            }
        }
        item {
            // Unlike the app-update row, this switch writes straight to the view model with no
            // extra checks.
            SwitchItem(
                title = stringResource(Res.string.settings_other_versions),
                checked = settings.allowIncompatiblePatches,
                onCheckedChange = viewModel::setAllowIncompatiblePatches,
                icon = Icons.warning,
                supporting = stringResource(Res.string.settings_other_versions_supporting),
                shape = it,
            )
        }
    }
}

/**
 * Dialog about Play Protect, with an action that opens Play Protect in Google Play
 * and one that simply dismisses it.
 */
@Composable
fun PlayProtectDialog(onDismiss: () -> Unit) {
    // The handler is read here during composition, because a CompositionLocal cannot be read
    // inside the onClick lambda that uses it.
    val uriHandler = LocalUriHandler.current
    // The keep action only dismisses; the open action launches the URL first and then dismisses,
    // so both paths close the dialog.
    Dialog(
        title = stringResource(Res.string.settings_play_protect),
        onDismiss = onDismiss,
        icon = Icons.shieldCheck,
        message = stringResource(Res.string.play_protect_dialog_body),
        actions =
            listOf(
                DialogAction(label = stringResource(Res.string.play_protect_keep), onClick = onDismiss),
                DialogAction(
                    label = stringResource(Res.string.play_protect_open),
                    onClick = {
                        uriHandler.openUri(PlayProtectUrl)
                        onDismiss()
                    },
                ),
            ),
    )
}

@Composable
private fun AutoUpdateAppsItem(
    enabled: Boolean,
    permissions: Permissions?,
    onChange: (Boolean) -> Unit,
    shape: Shape,
) {
    // Notifications count as granted when no permissions handler is available.
    val notifyGranted = permissions?.granted?.contains(Permission.Notifications) ?: true
    // Set when the user turns the switch on before notifications are granted; applied once they are.
    var pendingAutoUpdate by rememberSaveable { mutableStateOf(false) }
    // Keyed on both values, so it reruns when either changes. Example: the user switches on
    // without a grant, so pending becomes true and a request goes out. The grant then flips
    // notifyGranted to true, and this block clears pending before calling onChange(true), so the
    // change is applied once.
    LaunchedEffect(notifyGranted, pendingAutoUpdate) {
        if (pendingAutoUpdate && notifyGranted) {
            pendingAutoUpdate = false
            onChange(true)
        }
    }
    SwitchItem(
        title = stringResource(Res.string.settings_update_apps),
        // Reflect the effective state: the stored preference AND a usable notification grant.
        checked = enabled && notifyGranted,
        onCheckedChange = {
            if (it && !notifyGranted) {
                // Because the flag is saved with rememberSaveable, it survives recreation. If the
                // request is denied it stays true, so a later grant still enables updates.
                pendingAutoUpdate = true
                permissions?.request(Permission.Notifications)
            } else {
                // Turning off, or turning on while already granted, goes straight to the callback.
                onChange(it)
            }
        },
        icon = Icons.patch,
        supporting =
            if (enabled && notifyGranted) {
                // This uses the same effective state as checked, so a stored "on" without a
                // notification grant shows the off text.
                stringResource(Res.string.settings_update_apps_supporting)
            } else {
                stringResource(Res.string.settings_update_apps_supporting_off)
            },
        shape = shape,
    )
}
