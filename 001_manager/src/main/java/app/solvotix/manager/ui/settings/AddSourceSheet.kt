/*
 * Renders the sheet for adding a patch source as one of three import states from the view model:
 * entering a link or picking a file, reviewing a staged bundle before confirming it, or a notice
 * that the bundle is already present. AddSourceSheet collects the state and passes each id emitted
 * by `added` to onOpen as a Route.Source. The entry form calls edit, add and pick, and the review
 * calls confirm. Every dismiss call carries the session of the state shown, and the sheet's
 * contents are rebuilt whenever that session changes.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.solvotix.manager.data.ImportFailure
import app.solvotix.manager.data.SourceImport
import app.solvotix.manager.data.SourceInput
import app.solvotix.manager.data.TrustPrompt
import app.solvotix.manager.data.UpdateSource
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.app_patches
import app.solvotix.manager.resources.home_patches
import app.solvotix.manager.resources.sources_add
import app.solvotix.manager.resources.sources_add_body
import app.solvotix.manager.resources.sources_add_link
import app.solvotix.manager.resources.sources_apps_more
import app.solvotix.manager.resources.sources_by
import app.solvotix.manager.resources.sources_error_newer
import app.solvotix.manager.resources.sources_error_outdated
import app.solvotix.manager.resources.sources_error_unreadable
import app.solvotix.manager.resources.sources_link
import app.solvotix.manager.resources.sources_open
import app.solvotix.manager.resources.sources_pick
import app.solvotix.manager.resources.sources_present_body
import app.solvotix.manager.resources.sources_present_title
import app.solvotix.manager.resources.sources_replace
import app.solvotix.manager.resources.sources_replace_body
import app.solvotix.manager.resources.sources_replace_title
import app.solvotix.manager.resources.sources_updates_from
import app.solvotix.manager.resources.source_any_app_only
import app.solvotix.manager.resources.source_apps
import app.solvotix.manager.resources.source_apps_and_any
import app.solvotix.manager.resources.source_apps_count
import app.solvotix.manager.resources.source_signer
import app.solvotix.manager.resources.source_updates
import app.solvotix.manager.resources.source_updates_off
import app.solvotix.manager.resources.trust_unknown_body
import app.solvotix.manager.resources.trust_unknown_title
import app.solvotix.manager.sdk.declared
import app.solvotix.manager.sdk.universal
import app.solvotix.manager.ui.describe
import app.solvotix.manager.ui.fingerprint
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.ItemGroup
import app.solvotix.manager.ui.components.Sheet
import app.solvotix.manager.ui.components.TextField
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.theme.extendedTypography
import app.solvotix.sdk.PatchMetadata
import app.solvotix.sdk.Problem
import app.solvotix.sdk.SdkError
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * Largest number of app names listed before the rest are collapsed into a count. For example, 5
 * target packages with 4 known names shows three names plus 2 more.
 */
private const val NamedApps = 3

@Composable
fun AddSourceSheet(viewModel: AddSourceViewModel, onOpen: (Route.Source) -> Unit) {
    // The state is nullable, and a null state renders nothing because of the early return below.
    val changes by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on the view model instance, so this collector restarts only when a different view
    // model is passed in. Each id emitted by `added` navigates to that source.
    LaunchedEffect(viewModel) { viewModel.added.collect { onOpen(Route.Source(it)) } }
    val state = changes ?: return

    // In Reviewing, a non-null `replacing` selects the replace title, and every other reviewing
    // case uses the unknown-signer title.
    val confirmTitle = when (state) {
        is SourceImport.Entering -> stringResource(Res.string.sources_add)
        is SourceImport.Reviewing ->
            if (state.replacing != null) stringResource(Res.string.sources_replace_title, state.staged.metadata.name)
            else stringResource(Res.string.trust_unknown_title, state.staged.metadata.name)
        is SourceImport.Present -> stringResource(Res.string.sources_present_title, state.bundle.name)
    }
    // The byline exists only while reviewing, and only when the bundle's author is not blank.
    val byline = (state as? SourceImport.Reviewing)?.staged?.metadata?.author
        ?.takeIf(String::isNotBlank)
        ?.let { stringResource(Res.string.sources_by, it) }

    // Keying on the session discards any state remembered inside the sheet when a new import
    // session begins, so nothing carries over from a previous import.
    key(state.session) {
        // The dismiss callback sends the session of the state that was rendered, not whatever
        // state is current when it fires.
        Sheet(confirmTitle, { viewModel.dismiss(state.session) }, byline) {
            when (state) {
                is SourceImport.Entering -> EnterSource(state, viewModel)
                is SourceImport.Reviewing -> ReviewSource(state, viewModel)
                is SourceImport.Present -> {
                    Text(
                        stringResource(Res.string.sources_present_body),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Dismisses this session first, then navigates to the existing bundle.
                    Button(
                        text = stringResource(Res.string.sources_open),
                        onClick = {
                            viewModel.dismiss(state.session)
                            onOpen(Route.Source(state.bundle.id))
                        },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            }
        }
    }
}

@Composable
private fun EnterSource(state: SourceImport.Entering, viewModel: AddSourceViewModel) {
    // Failures are shown according to their input kind. A link failure appears as the text field's
    // error, and a file failure appears as separate error text below.
    val linkError = state.failure?.takeIf { it.input is SourceInput.Link }?.describe()
    Text(
        stringResource(Res.string.sources_add_body),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )
    // The IME action becomes null, which leaves it with nothing to run, under the same rule that
    // disables the add button: a blank link or a check in progress.
    TextField(
        value = state.link,
        onValueChange = viewModel::edit,
        label = stringResource(Res.string.sources_link),
        modifier = Modifier.fillMaxWidth(),
        error = linkError,
        keyboardType = KeyboardType.Uri,
        onImeAction = { viewModel.add(state.link) }.takeIf { state.link.isNotBlank() && state.checking == null },
    )

    state.failure?.takeIf { it.input is SourceInput.File }?.let {
        Text(
            it.describe(),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    // Both buttons are disabled while any check runs, but only the button matching the input kind
    // being checked shows loading.
    Button(
        text = stringResource(Res.string.sources_add_link),
        onClick = { viewModel.add(state.link) },
        modifier = Modifier.fillMaxWidth(),
        enabled = state.link.isNotBlank() && state.checking == null,
        loading = state.checking is SourceInput.Link,
    )
    Button(
        text = stringResource(Res.string.sources_pick),
        onClick = viewModel::pick,
        modifier = Modifier.fillMaxWidth(),
        style = ButtonStyle.Tonal,
        leading = Icons.folderOpen,
        enabled = state.checking == null,
        loading = state.checking is SourceInput.File,
    )
}

@Composable
private fun ReviewSource(state: SourceImport.Reviewing, viewModel: AddSourceViewModel) {
    // Names may be null. appsSummary treats null like an empty list and falls back to a plain
    // count.
    val names by viewModel.apps.collectAsStateWithLifecycle()
    val metadata = state.staged.metadata
    // Hidden patches are left out of both the patch count and the app summary.
    val patches = state.staged.patches.filterNot { it.spec.hidden }
    // An unknown signer adds the signer fingerprint row and picks the unknown-signer warning.
    val newSigner = state.staged.prompt == TrustPrompt.UnknownSigner

    if (metadata.description.isNotBlank()) {
        Text(
            metadata.description,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    ItemGroup {
        item {
            GroupedItem(
                stringResource(Res.string.source_apps),
                shape = it,
                supporting = appsSummary(patches, names),
                leading = Icons.phone,
            )
        }
        item {
            GroupedItem(
                stringResource(Res.string.app_patches),
                shape = it,
                supporting = pluralStringResource(Res.plurals.home_patches, patches.size, patches.size),
                leading = Icons.patch,
            )
        }
        item {
            // Only an Index source has a URL. Any other source type, or a URL that OkHttp cannot
            // parse into a host, shows updates as off.
            val url = (state.staged.source as? UpdateSource.Index)?.url
            val host = url?.toHttpUrlOrNull()?.host
            GroupedItem(
                stringResource(Res.string.source_updates),
                shape = it,
                supporting = host?.let { host -> stringResource(Res.string.sources_updates_from, host) }
                    ?: stringResource(Res.string.source_updates_off),
                leading = Icons.refresh,
            )
        }
        // The signer row is added only for an unknown signer, so the group has three or four
        // items.
        if (newSigner) item {
            GroupedItem(
                stringResource(Res.string.source_signer),
                shape = it,
                supporting = fingerprint(metadata.publicKey),
                supportingFont = MaterialTheme.extendedTypography.monoSmall,
                leading = Icons.shieldCheck,
            )
        }
    }

    // When a bundle both has an unknown signer and replaces an existing one, the signer warning
    // takes precedence.
    val warning = when {
        newSigner -> Res.string.trust_unknown_body
        state.replacing != null -> Res.string.sources_replace_body
        else -> null
    }
    warning?.let {
        Text(
            stringResource(it),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
        )
    }

    // Labelled as replace when an existing source would be replaced, and as add otherwise.
    Button(
        text = stringResource(
            if (state.replacing != null) Res.string.sources_replace else Res.string.sources_add_link,
        ),
        onClick = viewModel::confirm,
        modifier = Modifier.fillMaxWidth(),
        loading = state.saving,
    )
}

/**
 * Three SdkError problems map to specific messages. Any other problem, or an error that is not an
 * SdkError, falls through to the general error.describe().
 */
@Composable
private fun ImportFailure.describe() = when ((error as? SdkError)?.problem) {
    is Problem.BundleTooOld -> stringResource(Res.string.sources_error_outdated)
    is Problem.EngineTooOld -> stringResource(Res.string.sources_error_newer)
    is Problem.UnreadableBundle -> stringResource(Res.string.sources_error_unreadable)
    else -> error.describe()
}

/** Summarizes the apps a bundle's patches target, naming up to [NamedApps] of them. */
@Composable
private fun appsSummary(patches: List<PatchMetadata>, names: List<String>?): String {
    // Collects the distinct package names across all declared targets of the visible patches.
    val packages = patches.flatMap { it.declared }.map { it.`package` }.distinct()
    // When no patch declares a package, the bundle is summarized as applying to any app only.
    if (packages.isEmpty()) return stringResource(Res.string.source_any_app_only)
    // Names are taken in list order. They are not matched against the packages, and only their
    // count is compared.
    val named = names.orEmpty().take(NamedApps)
    // With 2 packages and 2 names, both names are joined. With 5 packages and 3 names, the
    // more-apps string receives "A, B, C" and 2. With no names, the plural count of 5 is shown.
    val apps = when {
        named.isEmpty() -> pluralStringResource(Res.plurals.source_apps_count, packages.size, packages.size)
        packages.size > named.size -> stringResource(
            Res.string.sources_apps_more,
            named.joinToString(", "),
            packages.size - named.size,
        )
        else -> named.joinToString(", ")
    }
    // If any patch is universal, the app text is wrapped in the "and any app" string.
    return if (patches.any(PatchMetadata::universal)) stringResource(Res.string.source_apps_and_any, apps) else apps
}
