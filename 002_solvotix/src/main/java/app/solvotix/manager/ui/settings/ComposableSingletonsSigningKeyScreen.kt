package app.solvotix.manager.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource

import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.signing_none_body
import app.solvotix.manager.resources.signing_none_title
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.StateMessage

// Empty.
internal val signingEmptyState: @Composable LazyItemScope.() -> Unit =
    {
        StateMessage(
            icon = Icons.Key,
            title = stringResource(Res.string.signing_none_title),
            body = stringResource(Res.string.signing_none_body),
        )
    }

// Copy action.
internal val copyActionIcon: @Composable () -> Unit =
    {
        Icon(
            imageVector = Icons.Copy,
            contentDescription = null,
            tint = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
