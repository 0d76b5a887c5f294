/*
 * Shows the bundle sources settings page: a list of bundles, an add button, and a trust dialog for
 * a bundle that is waiting for approval. All state comes from three view model flows. When the
 * bundle list is null, the page shows a loading row instead. Tapping a row hands its id to onOpen.
 * The add action and the trust decision are sent back to the view model, and while pending is
 * non-null the dialog stays on top of the list.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import app.solvotix.manager.data.Bundle
import app.solvotix.manager.data.StagedBundle
import app.solvotix.manager.data.TrustPrompt
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.sources_add
import app.solvotix.manager.resources.sources_by
import app.solvotix.manager.resources.sources_off
import app.solvotix.manager.resources.sources_official
import app.solvotix.manager.resources.sources_title
import app.solvotix.manager.resources.trust_accept
import app.solvotix.manager.resources.trust_changed_body
import app.solvotix.manager.resources.trust_changed_title
import app.solvotix.manager.resources.trust_decline
import app.solvotix.manager.resources.trust_key
import app.solvotix.manager.resources.trust_server_body
import app.solvotix.manager.resources.trust_server_title
import app.solvotix.manager.resources.trust_unknown_body
import app.solvotix.manager.resources.trust_unknown_title
import app.solvotix.manager.resources.version
import app.solvotix.manager.ui.fingerprint
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.Dialog
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.itemGroup
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.nav.LocalDetailRoute
import app.solvotix.manager.ui.theme.extendedTypography

import org.jetbrains.compose.resources.stringResource

@Composable
fun SourcesScreen(viewModel: SourcesViewModel, onBack: () -> Unit, onOpen: (Route.Source) -> Unit) {
    // These flows are collected with lifecycle awareness, so collection pauses while the screen is
    // below the started state.
    val bundles by viewModel.bundles.collectAsStateWithLifecycle()
    val pending by viewModel.pending.collectAsStateWithLifecycle()
    val busy by viewModel.busy.collectAsStateWithLifecycle()
    // The cast yields null when the current detail route is not a Source, and then no row is drawn
    // as selected.
    val open = LocalDetailRoute.current as? Route.Source
    SettingsPage(
        title = stringResource(Res.string.sources_title),
        onBack = onBack,
        actions = {
            Button(
                label = stringResource(Res.string.sources_add),
                onClick = viewModel::add,
                enabled = !busy,
                style = ButtonStyle.Tonal,
                leadingIcon = Icons.plus,
                modifier = Modifier.weight(1f),
            )
        },
    ) {
        // Copying the delegated value into a local lets Kotlin smart-cast it to non-null, which it
        // cannot do on a property read through "by".
        val loaded = bundles
        // Null means the bundles have not loaded yet. An empty list still takes the else branch
        // and renders an empty group.
        if (loaded == null) {
            item { SettingsLoading() }
        } else {
            itemGroup {
                loaded.forEach { bundle ->
                    item(bundle.id) { shape ->
                        GroupedItem(
                            headline = bundle.name,
                            shape = shape,
                            eyebrow = bundle.summary(),
                            leadingIcon = if (bundle.official) Icons.shieldCheck else Icons.layers,
                            isSelected = open?.id == bundle.id,
                            onClick = { onOpen(Route.Source(bundle.id)) },
                            trailing = { Icon(Icons.chevronRight, contentDescription = null) },
                        )
                    }
                }
            }
        }
    }
    // The dialog appears whenever a staged bundle is pending. Both buttons and dismissal route
    // through decide, so the view model alone clears pending.
    pending?.let { TrustDialog(staged = it, onDecide = viewModel::decide) }
}

/**
 * Picks the label in priority order: official, then version, then author. Wrapping it in
 * sources_off marks a disabled bundle. For example, a disabled unofficial bundle with a null
 * version gets sources_off around sources_by with its author.
 */
@Composable
private fun Bundle.summary(): String {
    val base =
        when {
            // orEmpty lets an official bundle without a version still use the official label.
            official -> stringResource(Res.string.sources_official, version.orEmpty())
            version != null -> stringResource(Res.string.version, version)
            else -> stringResource(Res.string.sources_by, author)
        }
    return if (enabled) base else stringResource(Res.string.sources_off, base)
}

@Composable
private fun TrustDialog(staged: StagedBundle, onDecide: (Boolean) -> Unit) {
    // Only the staged metadata name fills the title or body. The data carried by ChangedSigner is
    // not read here.
    val name = staged.metadata.name
    val (title, body) =
        when (val prompt = staged.prompt) {
            TrustPrompt.NewApiSigner ->
                stringResource(Res.string.trust_server_title) to
                    stringResource(Res.string.trust_server_body, name)
            TrustPrompt.UnknownSigner ->
                stringResource(Res.string.trust_unknown_title, name) to
                    stringResource(Res.string.trust_unknown_body)
            is TrustPrompt.ChangedSigner ->
                stringResource(Res.string.trust_changed_title, name) to
                    stringResource(Res.string.trust_changed_body)
            // A null prompt reuses the unknown-signer wording, so every staged bundle gets a
            // dialog text.
            null -> stringResource(Res.string.trust_unknown_title, name) to
                stringResource(Res.string.trust_unknown_body)
        }
    // Dismissing the dialog counts as a decline, so only the accept button passes true.
    Dialog(
        title = title,
        body = body,
        icon = Icons.shieldCheck,
        actions = listOf(
            DialogAction(stringResource(Res.string.trust_decline), { onDecide(false) }),
            DialogAction(stringResource(Res.string.trust_accept), { onDecide(true) }),
        ),
        onDismiss = { onDecide(false) },
        content = {
            Text(
                text = stringResource(Res.string.trust_key, staged.metadata.publicKey.fingerprint()),
                style = MaterialTheme.extendedTypography.monoSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        },
    )
}
