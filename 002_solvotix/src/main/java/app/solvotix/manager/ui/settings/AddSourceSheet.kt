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
import org.jetbrains.compose.resources.stringResource

import app.solvotix.manager.data.ImportFailure
import app.solvotix.manager.data.SourceImport
import app.solvotix.manager.data.SourceInput
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.sources_add
import app.solvotix.manager.resources.sources_add_body
import app.solvotix.manager.resources.sources_add_link
import app.solvotix.manager.resources.sources_error_newer
import app.solvotix.manager.resources.sources_error_outdated
import app.solvotix.manager.resources.sources_error_unreadable
import app.solvotix.manager.resources.sources_link
import app.solvotix.manager.resources.sources_open
import app.solvotix.manager.resources.sources_pick
import app.solvotix.manager.resources.sources_present_body
import app.solvotix.manager.resources.sources_present_title
import app.solvotix.manager.ui.describe
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.Sheet
import app.solvotix.manager.ui.components.TextField
import app.solvotix.manager.ui.nav.Route
import app.solvotix.sdk.Problem
import app.solvotix.sdk.SdkError

/**
 * Adds a source and reports the outcome.
 *
 * While a link or a file is being entered, the sheet takes it and shows any failure beside the
 * input that produced it. A source that is already present is announced, with a way to open it.
 * A session under review is handed to the review sheet instead.
 */
@Composable
fun AddSourceSheet(
    viewModel: AddSourceViewModel,
    reviewing: Boolean,
    onReview: () -> Unit,
    onOpen: (Route.Source) -> Unit,
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    // A null state means there is no import in progress, so no sheet is shown.
    val current = state ?: return

    // A session under review shows nothing here. The effect is keyed by session, so onReview fires
    // once per session rather than on every recomposition.
    if (current is SourceImport.Reviewing) {
        // Handed to the review sheet rather than shown here.
        LaunchedEffect(current.session) { onReview() }
        return
    }

    // While the review sheet is up, this sheet stays hidden even for a non-review state, so the
    // two sheets never show together.
    if (reviewing) return

    // Keyed by session so each import starts with fresh remembered state.
    key(current.session) {
        // Reviewing never reaches this point because it returned above.
        when (current) {
            is SourceImport.Entering -> Sheet(
                title = stringResource(Res.string.sources_add),
                onDismiss = { viewModel.dismiss(current.session) },
            ) { EnterSource(current, viewModel) }

            is SourceImport.Present -> Sheet(
                title = stringResource(Res.string.sources_present_title, current.bundle.name),
                onDismiss = { viewModel.dismiss(current.session) },
            ) {
                Text(
                    stringResource(Res.string.sources_present_body),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodyMedium,
                )
                // The session is dismissed before navigating, so the sheet closes as the existing
                // source opens.
                Button(
                    label = stringResource(Res.string.sources_open),
                    onClick = {
                        viewModel.dismiss(current.session)
                        onOpen(Route.Source(current.bundle.id))
                    },
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
    }
}

/**
 * Shows the link field and both add actions for a session that is still taking input.
 */
@Composable
private fun EnterSource(state: SourceImport.Entering, viewModel: AddSourceViewModel) {
    // A failure is shown beside the input that produced it: a link failure under the link field,
    // a file failure above the buttons.
    val linkError = state.failure?.takeIf { it.input is SourceInput.Link }?.describe()

    Text(
        stringResource(Res.string.sources_add_body),
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        style = MaterialTheme.typography.bodyMedium,
    )

    // Any check in progress, whether a link or a file, blocks a new link. Only one input is
    // checked at a time.
    val canLink = state.link.isNotBlank() && state.checking == null
    // This is null whenever the Add button is disabled, so the keyboard action follows the same
    // gate.
    val submit = { viewModel.add(state.link) }.takeIf { canLink }

    // Keyboard's Done is the same act as the Add button, under the same gate.
    TextField(
        value = state.link,
        onValueChange = viewModel::edit,
        label = stringResource(Res.string.sources_link),
        modifier = Modifier.fillMaxWidth(),
        error = linkError,
        keyboardType = KeyboardType.Uri,
        onDone = submit,
    )

    state.failure?.takeIf { it.input is SourceInput.File }?.let {
        Text(
            it.describe(),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
    // The spinner shows only on the button whose input is being checked.
    Button(
        label = stringResource(Res.string.sources_add_link),
        onClick = { viewModel.add(state.link) },
        enabled = canLink,
        loading = state.checking is SourceInput.Link,
        modifier = Modifier.fillMaxWidth(),
    )
    // Picking a file is blocked during any check, not just a file check, to match the link gate.
    Button(
        label = stringResource(Res.string.sources_pick),
        onClick = viewModel::pick,
        modifier = Modifier.fillMaxWidth(),
        style = ButtonStyle.Tonal,
        icon = Icons.folderOpen,
        enabled = state.checking == null,
        loading = state.checking is SourceInput.File,
    )
}

/** What to say when a source could not be taken in. */
@Composable
fun ImportFailure.describe(): String = when ((error as? SdkError)?.problem) {
    is Problem.BundleTooOld -> stringResource(Res.string.sources_error_outdated)
    is Problem.EngineTooOld -> stringResource(Res.string.sources_error_newer)
    is Problem.UnreadableBundle -> stringResource(Res.string.sources_error_unreadable)
    else -> describe(error)
}
