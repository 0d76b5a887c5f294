/*
 * Builds the settings page. It collects the view model's state flows, lays the sections out as
 * lazy list items, and shows dialogs and sheets driven by local boolean flags. A row either calls
 * a view model setter directly, asks the caller to navigate through onOpen, or sets a flag so that
 * a dialog is composed after the page. Each dialog clears its own flag on save or dismiss, so it
 * disappears on the next recomposition. The detail route from the navigation composition locals
 * decides which navigation rows render as selected.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation3.runtime.NavKey
import app.solvotix.manager.platform.rememberPermissions
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.settings
import app.solvotix.manager.resources.settings_files
import app.solvotix.manager.resources.settings_saved
import app.solvotix.manager.resources.settings_saved_supporting
import app.solvotix.manager.resources.settings_signing
import app.solvotix.manager.resources.settings_signing_none
import app.solvotix.manager.resources.settings_signing_set
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.itemGroup
import app.solvotix.manager.ui.nav.LocalDetailRoute
import app.solvotix.manager.ui.nav.LocalPane
import app.solvotix.manager.ui.nav.Pane
import app.solvotix.manager.ui.nav.Route
import org.jetbrains.compose.resources.stringResource

/**
 * Settings as a page with grouped sections. Rows open the dialogs and sheets that
 * are shown on top of the page.
 */
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    onBack: () -> Unit,
    onOpen: (Route) -> Unit,
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below started, so these
    // values only refresh while the screen is visible.
    val settings by viewModel.settings.collectAsStateWithLifecycle()
    val signingKey by viewModel.signingKey.collectAsStateWithLifecycle()
    val patchesVersion by viewModel.patchesVersion.collectAsStateWithLifecycle()
    val askingRoot by viewModel.askingRoot.collectAsStateWithLifecycle()
    // The single permissions value from rememberPermissions is shared by the patching and device
    // sections.
    val permissions = rememberPermissions()
    val detailRoute = LocalDetailRoute.current
    // The sources row is highlighted when a sources route is open, or when no detail
    // route is shown and the list pane is the current one.
    val sourcesOpen = detailRoute is Route.Sources || detailRoute is Route.Source ||
        (detailRoute == null && LocalPane.current == Pane.List)

    // These flags use rememberSaveable, so an open dialog stays open across configuration changes.
    // The asksBeforeUpdates flag below uses plain remember because it is reloaded on every resume
    // anyway.
    var editingServer by rememberSaveable { mutableStateOf(false) }
    var reviewingLicense by rememberSaveable { mutableStateOf(false) }
    var explainingPlayProtect by rememberSaveable { mutableStateOf(false) }
    var choosingLanguage by rememberSaveable { mutableStateOf(false) }
    var choosingTheme by rememberSaveable { mutableStateOf(false) }

    // Read the flag back from the view model on every resume.
    var asksBeforeUpdates by remember { mutableStateOf(viewModel.asksBeforeUpdates) }
    // The effect is keyed on viewModel, so it restarts if a different view model is passed in.
    // Nothing needs undoing on pause, so the pause block is empty.
    LifecycleResumeEffect(viewModel) {
        asksBeforeUpdates = viewModel.asksBeforeUpdates
        onPauseOrDispose { }
    }

    // The trailing lambda adds items to a LazyListScope in call order, so the order of these calls
    // is the order of the sections on screen.
    SettingsPage(
        title = stringResource(Res.string.settings),
        onBack = onBack,
    ) {
        aboutCard(patchesVersion)
        // The trailing lambda handles the auto-update toggle. It reads asksBeforeUpdates as loaded
        // at the last resume, not a fresh value from the view model.
        patchingSection(
            viewModel = viewModel,
            settings = settings,
            permissions = permissions,
            asksBeforeUpdates = asksBeforeUpdates,
            sourcesOpen = sourcesOpen,
            onOpen = onOpen,
        ) { enabled ->
            viewModel.setAutoUpdateApps(enabled)
            // Turning auto-update on while updates are asked for explains Play Protect.
            explainingPlayProtect = enabled && asksBeforeUpdates
        }
        // The files section needs only whether a key exists. A null signingKey shows the "none"
        // text.
        filesSection(
            hasSigningKey = signingKey != null,
            openRoute = detailRoute,
            onOpen = onOpen,
        )
        // The language and theme rows only raise flags here; the actual change happens in the
        // dialogs below.
        appearanceSection(
            viewModel = viewModel,
            settings = settings,
            onChooseLanguage = { choosingLanguage = true },
            onChooseTheme = { choosingTheme = true },
        )
        deviceSection(
            viewModel = viewModel,
            settings = settings,
            permissions = permissions,
            askingRoot = askingRoot,
        )
        // Editing the server only raises a flag; the new URL is saved by ServerDialog's onSave.
        advancedSection(
            viewModel = viewModel,
            settings = settings,
            onEditServer = { editingServer = true },
        )
        aboutSection(
            open = detailRoute,
            onOpen = onOpen,
            onReadLicense = { reviewingLicense = true },
        )
    }

    // Dialogs are composed after SettingsPage, outside the list. Each one starts from the current
    // settings value, here settings.serverUrl.
    if (editingServer) {
        ServerDialog(
            current = settings.serverUrl,
            onSave = { value ->
                viewModel.setServerUrl(value)
                editingServer = false
            },
            onDismiss = { editingServer = false },
        )
    }

    // Choosing a language both saves it through the view model and closes the dialog, while
    // dismissing only closes it.
    if (choosingLanguage) {
        LanguageDialog(
            current = settings.language,
            onChoose = {
                viewModel.setLanguage(it)
                choosingLanguage = false
            },
            onDismiss = { choosingLanguage = false },
        )
    }

    // Works the same way as the language dialog: choosing saves and closes, dismissing only
    // closes.
    if (choosingTheme) {
        ThemeDialog(
            current = settings.theme,
            onChoose = {
                viewModel.setTheme(it)
                choosingTheme = false
            },
            onDismiss = { choosingTheme = false },
        )
    }

    // The license sheet has no result, so dismissing only clears its flag.
    if (reviewingLicense) {
        LicenseSheet(onDismiss = { reviewingLicense = false })
    }

    // Raised only by the auto-update toggle above, and cleared only by its own dismiss.
    if (explainingPlayProtect) {
        PlayProtectDialog(onDismiss = { explainingPlayProtect = false })
    }
}

/**
 * Rows for the signing key and the saved APKs, each highlighted while its route is open.
 */
private fun LazyListScope.filesSection(
    hasSigningKey: Boolean,
    openRoute: NavKey?,
    onOpen: (Route) -> Unit,
) {
    // A section header comes first, then one group of two rows. itemGroup hands each row a shape,
    // which is passed straight through to GroupedItem.
    pageSection(Res.string.settings_files)
    itemGroup {
        item { shape ->
            GroupedItem(
                title = stringResource(Res.string.settings_signing),
                shape = shape,
                supporting = stringResource(
                    if (hasSigningKey) Res.string.settings_signing_set
                    else Res.string.settings_signing_none,
                ),
                icon = Icons.key,
                selected = openRoute is Route.SigningKey,
                onClick = { onOpen(Route.SigningKey) },
            ) {
                // The chevron is decorative, so its contentDescription is null and screen readers
                // skip it.
                Icon(Icons.chevronRight, contentDescription = null)
            }
        }
        // Unlike the signing row, this row's supporting text is fixed and does not depend on any
        // state.
        item { shape ->
            GroupedItem(
                title = stringResource(Res.string.settings_saved),
                shape = shape,
                supporting = stringResource(Res.string.settings_saved_supporting),
                icon = Icons.download,
                selected = openRoute is Route.SavedApks,
                onClick = { onOpen(Route.SavedApks) },
            ) {
                Icon(Icons.chevronRight, contentDescription = null)
            }
        }
    }
}
