/*
 * Renders the sources settings page from the view model's state flows: installed bundles, a
 * community catalogue section, and a trust dialog for a staged bundle. Each flow is collected with
 * lifecycle awareness, so the page recomposes when a value changes. Tapping a row calls onOpen
 * with a route, which the detail pane reads back through LocalDetailRoute to highlight that row. A
 * non-null pending value shows TrustDialog, and the user's choice goes back through
 * viewModel::decide.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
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
import app.solvotix.manager.resources.home_patches
import app.solvotix.manager.resources.sources_add
import app.solvotix.manager.resources.sources_by
import app.solvotix.manager.resources.sources_community
import app.solvotix.manager.resources.sources_community_all_added
import app.solvotix.manager.resources.sources_community_empty
import app.solvotix.manager.resources.sources_community_failed
import app.solvotix.manager.resources.sources_community_supporting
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
import app.solvotix.manager.resources.try_again
import app.solvotix.manager.resources.version
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.Dialog
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.StateMessage
import app.solvotix.manager.ui.components.itemGroup
import app.solvotix.manager.ui.fingerprint
import app.solvotix.manager.ui.nav.LocalDetailRoute
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.theme.Space
import app.solvotix.manager.ui.theme.extendedTypography

import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

@Composable
fun SourcesScreen(viewModel: SourcesViewModel, onBack: () -> Unit, onOpen: (Route) -> Unit) {
    // Each delegated read gives the latest emitted value and recomposes this function when it
    // changes.
    val bundles by viewModel.bundles.collectAsStateWithLifecycle()
    val pending by viewModel.pending.collectAsStateWithLifecycle()
    val busy by viewModel.busy.collectAsStateWithLifecycle()
    val community by viewModel.community.collectAsStateWithLifecycle()
    // The source currently shown in the detail pane, highlighted in the list.
    val open = LocalDetailRoute.current as? Route.Source

    // The trailing block builds the page body from item and itemGroup calls; the Add action stays
    // disabled while busy is true.
    SettingsPage(
        title = stringResource(Res.string.sources_title),
        onBack = onBack,
        action = {
            Button(
                stringResource(Res.string.sources_add),
                onClick = viewModel::add,
                modifier = Modifier.weight(1f),
                style = ButtonStyle.Tonal,
                icon = Icons.plus,
                enabled = !busy,
            )
        },
    ) {
        // Delegated properties cannot be smart-cast, so bundles is copied to a local first. Null
        // means the list is still loading and shows a spinner; an empty list renders an empty
        // group.
        val loaded = bundles
        if (loaded == null) {
            item { CircularProgressIndicator() }
        } else {
            itemGroup {
                // Rows are keyed by bundle id. A row is selected only when the open detail route
                // is a Source with the same id; when no Source is open, open is null and no row is
                // selected.
                loaded.forEach { bundle ->
                    item(bundle.id) { shape ->
                        GroupedItem(
                            title = bundle.name,
                            shape = shape,
                            supporting = bundle.summary(),
                            icon = if (bundle.official) Icons.shieldCheck else Icons.layers,
                            selected = open?.id == bundle.id,
                            onClick = { onOpen(Route.Source(bundle.id)) },
                        ) {
                            // The chevron is decorative, so it has no content description.
                            Icon(Icons.chevronRight, contentDescription = null)
                        }
                    }
                }
            }
        }

        pageSection(Res.string.sources_community)
        // Binding community to section lets the Available branch smart-cast and read
        // section.bundles.
        when (val section = community) {
            CommunitySection.Loading -> item { CircularProgressIndicator() }
            // The failure state offers a retry that calls refreshCommunity.
            CommunitySection.Failed -> item {
                StateMessage(
                    icon = Icons.globe,
                    title = stringResource(Res.string.sources_community_failed),
                    null,
                    action = DialogAction(stringResource(Res.string.try_again), viewModel::refreshCommunity),
                )
            }
            CommunitySection.Empty -> item { Note(stringResource(Res.string.sources_community_empty)) }
            CommunitySection.AllAdded -> item { Note(stringResource(Res.string.sources_community_all_added)) }
            is CommunitySection.Available -> itemGroup {
                // Keys are prefixed with "community:" and use the public key, which keeps them
                // apart from the installed rows' id keys in the same list.
                section.bundles.forEach { bundle ->
                    item("community:${bundle.publicKey}") { shape ->
                        GroupedItem(
                            title = bundle.name,
                            shape = shape,
                            supporting = stringResource(
                                Res.string.sources_community_supporting,
                                bundle.author,
                                pluralStringResource(Res.plurals.home_patches, bundle.patches, bundle.patches),
                            ),
                            icon = Icons.globe,
                            onClick = {
                                viewModel.review(bundle)
                                onOpen(Route.SourceReview)
                            },
                        ) {
                            Icon(Icons.plus, contentDescription = null)
                        }
                    }
                }
            }
        }
    }

    // The dialog stays composed for as long as pending is non-null; the view model decides when it
    // clears.
    pending?.let { staged -> TrustDialog(staged, onDecide = viewModel::decide) }
}

/** A non-interactive explanatory line under a section. */
@Composable
internal fun Note(text: String) {
    Text(
        text,
        modifier = Modifier.padding(horizontal = Space.lg, vertical = Space.sm),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** Second row for a bundle. */
@Composable
private fun Bundle.summary(): String {
    // Official bundles show the official label with their version, or an empty string when the
    // version is null. Other bundles show their version if one is set, otherwise their author. For
    // example, an unofficial bundle with version null and author "Kim" gives the sources_by text
    // for "Kim".
    val base = when {
        official -> stringResource(Res.string.sources_official, version ?: "")
        version != null -> stringResource(Res.string.version, version)
        else -> stringResource(Res.string.sources_by, author)
    }
    // A disabled bundle keeps the same base text, wrapped in the sources_off format.
    return if (enabled) base else stringResource(Res.string.sources_off, base)
}

/**
 * Shows the trust prompt for a staged bundle. Declining and dismissing both report false to
 * onDecide; only the accept action reports true.
 */
@Composable
private fun TrustDialog(staged: StagedBundle, onDecide: (Boolean) -> Unit) {
    val name = staged.metadata.name
    // Each prompt kind picks a title and body pair. For NewApiSigner the bundle name goes into the
    // body; for the other kinds it goes into the title.
    val (title, description) = when (val prompt = staged.prompt) {
        TrustPrompt.NewApiSigner ->
            stringResource(Res.string.trust_server_title) to stringResource(Res.string.trust_server_body, name)
        is TrustPrompt.ChangedSigner ->
            stringResource(Res.string.trust_changed_title, name) to stringResource(Res.string.trust_changed_body)
        // A null prompt gets the same wording as an unknown signer.
        TrustPrompt.UnknownSigner, null ->
            stringResource(Res.string.trust_unknown_title, name) to stringResource(Res.string.trust_unknown_body)
    }
    // The signing key's fingerprint, styled apart from the instructions so it reads as data.
    Dialog(
        title = title,
        actions = listOf(
            DialogAction(stringResource(Res.string.trust_decline), { onDecide(false) }),
            DialogAction(stringResource(Res.string.trust_accept), { onDecide(true) }),
        ),
        onDismiss = { onDecide(false) },
        icon = Icons.shieldCheck,
        message = description,
    ) {
        // The fingerprint is computed from the staged metadata's public key and shown inside the
        // trust_key string under the description.
        Text(
            stringResource(Res.string.trust_key, fingerprint(staged.metadata.publicKey)),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.extendedTypography.monoSmall,
        )
    }
}
