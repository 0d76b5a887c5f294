/*
 * Shows a source before the user adds it, driven by five flows from SourceReviewViewModel that are
 * collected into Compose state. The screen remembers the last non-null import state, so the page
 * keeps its content while it closes. It renders one of three import states into a SettingsPage.
 * Entering shows an error with retry, Present links to the existing source, and Reviewing shows
 * Intro, Details and the patch section. Details rows flip saveable flags that open the apps sheet
 * and the README sheet. Picking an app sets the view-model filter and scrolls the shared list
 * state to PatchesIndex.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.solvotix.manager.data.CommunityBundle
import app.solvotix.manager.data.SourceImport
import app.solvotix.manager.data.TrustPrompt
import app.solvotix.manager.data.UpdateSource
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.source_apps
import app.solvotix.manager.resources.source_apps_and_any
import app.solvotix.manager.resources.source_apps_count
import app.solvotix.manager.resources.source_from
import app.solvotix.manager.resources.source_homepage
import app.solvotix.manager.resources.source_signer
import app.solvotix.manager.resources.source_updates
import app.solvotix.manager.resources.source_updates_off
import app.solvotix.manager.resources.source_version
import app.solvotix.manager.resources.source_version_none
import app.solvotix.manager.resources.sources_add
import app.solvotix.manager.resources.sources_add_link
import app.solvotix.manager.resources.sources_by
import app.solvotix.manager.resources.sources_listed
import app.solvotix.manager.resources.sources_open
import app.solvotix.manager.resources.sources_present_body
import app.solvotix.manager.resources.sources_present_title
import app.solvotix.manager.resources.sources_readme
import app.solvotix.manager.resources.sources_readme_supporting
import app.solvotix.manager.resources.sources_replace
import app.solvotix.manager.resources.sources_replace_body
import app.solvotix.manager.resources.sources_review_failed
import app.solvotix.manager.resources.sources_updates_from
import app.solvotix.manager.resources.trust_unknown_body
import app.solvotix.manager.resources.try_again
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.ItemGroup
import app.solvotix.manager.ui.components.MarkdownText
import app.solvotix.manager.ui.components.Sheet
import app.solvotix.manager.ui.components.StateMessage
import app.solvotix.manager.ui.fingerprint
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.theme.Space
import app.solvotix.manager.ui.theme.extendedTypography
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Index of the patches section when reviewing: Intro is item 0 and Details item 1, so
 * patchSection starts at 2. Keep this in step if items are added before the patches.
 */
private const val PatchesIndex = 2

/**
 * Review a source before it is added: an intro, its details and the patches it
 * offers, filtered by app.
 */
@Composable
fun SourceReviewScreen(
    viewModel: SourceReviewViewModel,
    onBack: () -> Unit,
    onOpen: (Route.Source) -> Unit,
) {
    // Each flow is collected with lifecycle awareness, so collection pauses while the screen is
    // below STARTED and values refresh on return.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val listing by viewModel.listing.collectAsStateWithLifecycle()
    val groups by viewModel.groups.collectAsStateWithLifecycle()
    val readme by viewModel.readme.collectAsStateWithLifecycle()
    val filter by viewModel.filter.collectAsStateWithLifecycle()

    // Saveable flags for the two sheets, so an open sheet survives configuration changes and
    // process recreation.
    var listingApps by rememberSaveable { mutableStateOf(false) }
    var reading by rememberSaveable { mutableStateOf(false) }

    // Shared by SettingsPage and the apps sheet's onChoose, which scrolls this same list.
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()

    // Keeps showing the last import once the state turns null.
    var shown by remember { mutableStateOf(state to listing) }
    // Runs during composition: a non-null state overwrites the pair together with the current
    // listing, while a null state leaves the previous pair, including its listing, untouched.
    state?.let { shown = it to listing }
    val (current, listed) = shown
    // current can only be null if state was already null when this composable first remembered
    // shown; then onBack runs once from an effect and nothing is drawn.
    if (current == null) {
        LaunchedEffect(Unit) { onBack() }
        return
    }

    // Null for the Entering and Present states, which makes the title fall back and leaves the
    // page without an action.
    val reviewing = current as? SourceImport.Reviewing
    // Title precedence is staged metadata name, then the community listing's name, then the
    // generic add label.
    val title = reviewing?.staged?.metadata?.name ?: listed?.name ?: stringResource(Res.string.sources_add)
    // The confirm button exists only while reviewing; in other states the action is null.
    val reviewAction: (@Composable RowScope.() -> Unit)? = reviewing?.let { review ->
        {
            // The label switches to replace when review.replacing is set, and the button shows
            // loading while review.saving is true.
            Button(
                stringResource(
                    if (review.replacing != null) Res.string.sources_replace else Res.string.sources_add_link,
                ),
                onClick = viewModel::confirm,
                loading = review.saving,
                modifier = Modifier.weight(1f),
            )
        }
    }

    SettingsPage(
        title = title,
        onBack = onBack,
        listState = listState,
        action = reviewAction,
    ) {
        when (current) {
            is SourceImport.Entering -> {
                val failure = current.failure
                if (failure == null) {
                    item { }
                } else {
                    item {
                        // The failure is described in the body, and Try again calls
                        // viewModel.retry.
                        StateMessage(
                            icon = Icons.CircleAlert,
                            title = stringResource(Res.string.sources_review_failed),
                            body = failure.describe(),
                            action = DialogAction(stringResource(Res.string.try_again), viewModel::retry),
                        )
                    }
                }
            }

            is SourceImport.Present -> {
                // Present means the bundle is already known, so the action opens its own source
                // route by bundle id instead of adding it.
                item {
                    StateMessage(
                        icon = Icons.CircleCheck,
                        title = stringResource(Res.string.sources_present_title, current.bundle.name),
                        body = stringResource(Res.string.sources_present_body),
                        action = DialogAction(
                            stringResource(Res.string.sources_open),
                            { onOpen(Route.Source(current.bundle.id)) },
                        ),
                    )
                }
            }

            is SourceImport.Reviewing -> {
                // Intro and Details occupy list positions 0 and 1, which is what PatchesIndex
                // relies on.
                item { Intro(current, listed) }
                item {
                    Details(
                        review = current,
                        listing = listed,
                        groups = groups,
                        hasReadme = readme != null,
                        onApps = { listingApps = true },
                        onReadme = { reading = true },
                    )
                }
                // Patches are listed with the current filter, and changes go back through
                // viewModel.setFilter.
                patchSection(groups, filter, viewModel::setFilter)
            }
        }
    }

    // groups.orEmpty() lets the sheet open with an empty list while groups is still null.
    if (listingApps) {
        // On choosing, the sheet closes before the filter is set. The scroll runs in the
        // remembered scope because animateScrollToItem suspends.
        AppsSheet(
            groups = groups.orEmpty(),
            onDismiss = { listingApps = false },
            onChoose = { chosen ->
                listingApps = false
                viewModel.setFilter(chosen)
                scope.launch { listState.animateScrollToItem(PatchesIndex) }
            },
        )
    }

    // The README sheet appears only when a README exists and the reading flag is set; either being
    // false hides it.
    readme?.takeIf { reading }?.let { body ->
        Sheet(stringResource(Res.string.sources_readme), onDismiss = { reading = false }) {
            SelectionContainer { MarkdownText(body) }
        }
    }
}

/**
 * The author, the source's own description, and a note on how it was found or
 * what it replaces.
 */
@Composable
private fun Intro(review: SourceImport.Reviewing, listing: CommunityBundle?) {
    // The note is chosen by first match. A listed source that also replaces an existing one shows
    // only the listing note, and the unknown-signer warning appears only when the source is
    // neither listed nor replacing.
    val metadata = review.staged.metadata
    val note = when {
        listing != null -> stringResource(Res.string.sources_listed, metadata.author)
        review.replacing != null -> stringResource(Res.string.sources_replace_body)
        review.staged.prompt == TrustPrompt.UnknownSigner -> stringResource(Res.string.trust_unknown_body)
        else -> null
    }
    Column(
        modifier = Modifier.padding(horizontal = Space.lg, vertical = Space.sm),
        verticalArrangement = Arrangement.spacedBy(Space.sm),
    ) {
        // Blank author or description lines are omitted rather than shown empty.
        if (metadata.author.isNotBlank()) {
            Text(
                stringResource(Res.string.sources_by, metadata.author),
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        if (metadata.description.isNotBlank()) {
            Text(
                metadata.description,
                style = MaterialTheme.typography.bodyLarge,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
        if (note != null) {
            Text(
                note,
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/**
 * Version, where updates come from, where this was found, its homepage, who
 * signed it, which apps it is for, and the author's README.
 */
@Composable
private fun Details(
    review: SourceImport.Reviewing,
    listing: CommunityBundle?,
    groups: List<PatchGroup>?,
    hasReadme: Boolean,
    onApps: () -> Unit,
    onReadme: () -> Unit,
) {
    val metadata = review.staged.metadata
    // Only an Index update source has a feed URL. Any other source, or a URL that fails to parse,
    // gives a null host, and the updates row then reads as off.
    val feed = review.staged.source as? UpdateSource.Index
    val host = feed?.url?.toHttpUrlOrNull()?.host
    val uriHandler = LocalUriHandler.current
    // The listing's repository wins over the staged origin; only web links are shown.
    val origin = (listing?.repository ?: review.staged.origin)
        .takeIf { it.startsWith("https://") || it.startsWith("http://") }
    // Skipped when it only repeats the repository.
    val website = listing?.homepage?.takeIf { it.trimEnd('/') != listing.repository.trimEnd('/') }
    ItemGroup {
        // metadata.version.ifEmpty falls back to the no-version string when the version is an
        // empty string.
        item { shape ->
            GroupedItem(
                stringResource(Res.string.source_version),
                shape,
                supporting = metadata.version.ifEmpty { stringResource(Res.string.source_version_none) },
                icon = Icons.Package,
            )
        }
        item { shape ->
            GroupedItem(
                stringResource(Res.string.source_updates),
                shape,
                supporting = if (host == null) {
                    stringResource(Res.string.source_updates_off)
                } else {
                    stringResource(Res.string.sources_updates_from, host)
                },
                icon = Icons.Refresh,
            )
        }
        // The row shows the address without its scheme but opens the full address through the
        // platform URI handler.
        origin?.let { src ->
            item { shape ->
                GroupedItem(
                    stringResource(Res.string.source_from),
                    shape,
                    supporting = src.removePrefix("https://").removePrefix("http://"),
                    icon = Icons.Source,
                    onClick = { uriHandler.openUri(src) },
                    trailing = { Icon(Icons.ExternalLink, contentDescription = null) },
                )
            }
        }
        // Website is null without a listing, so the homepage row appears only for listed sources.
        website?.let { site ->
            item { shape ->
                GroupedItem(
                    stringResource(Res.string.source_homepage),
                    shape,
                    supporting = site.removePrefix("https://").removePrefix("http://"),
                    icon = Icons.Globe,
                    onClick = { uriHandler.openUri(site) },
                    trailing = { Icon(Icons.ExternalLink, contentDescription = null) },
                )
            }
        }
        // The signer is shown as a fingerprint of the metadata public key in a small monospace
        // style.
        item { shape ->
            GroupedItem(
                stringResource(Res.string.source_signer),
                shape,
                supporting = fingerprint(metadata.publicKey),
                supportingStyle = MaterialTheme.extendedTypography.monoSmall,
                icon = Icons.ShieldCheck,
            )
        }
        // No apps row is added while groups is null.
        groups?.let { found ->
            item { shape ->
                val apps = found.count { it.app != null }
                // apps is passed both as the plural quantity and as the format argument.
                val count = pluralStringResource(Res.plurals.source_apps_count, apps, apps)
                GroupedItem(
                    stringResource(Res.string.source_apps),
                    shape,
                    supporting = if (found.any { it.app == null }) {
                        stringResource(Res.string.source_apps_and_any, count)
                    } else {
                        count
                    },
                    icon = Icons.Phone,
                    onClick = onApps,
                    trailing = { Icon(Icons.ChevronRight, contentDescription = null) },
                )
            }
        }
        // hasReadme mirrors readme != null at the call site, so this row appears exactly when the
        // README sheet can open.
        if (hasReadme) {
            item { shape ->
                GroupedItem(
                    stringResource(Res.string.sources_readme),
                    shape,
                    supporting = stringResource(Res.string.sources_readme_supporting, metadata.author),
                    icon = Icons.BookOpen,
                    onClick = onReadme,
                    trailing = { Icon(Icons.ChevronRight, contentDescription = null) },
                )
            }
        }
    }
}
