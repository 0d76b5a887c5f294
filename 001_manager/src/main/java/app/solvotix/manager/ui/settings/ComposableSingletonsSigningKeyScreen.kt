/*
 * Provides two shared composable lambdas. One shows an empty-state message built from a key icon
 * and two string resources, and the other shows a copy icon tinted with the theme's
 * onSurfaceVariant color.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.signing_none_body
import app.solvotix.manager.resources.signing_none_title
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.StateMessage
import org.jetbrains.compose.resources.stringResource

/**
 * The first lambda receives a LazyItemScope, so it can serve as lazy-list item content, but it
 * ignores that scope.
 */
object `ComposableSingletons$SigningKeyScreenKt` {
    // Empty state shown when no signing key exists
    internal val `lambda$732892337`: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(732892337, false) @Composable { _: LazyItemScope ->
            StateMessage(
                Icons.Key,
                stringResource(Res.string.signing_none_title),
                stringResource(Res.string.signing_none_body)
            )
    } as Function3<LazyItemScope, Composer, Int, Unit>

    /**
     * Takes only the composer and change flags. Because contentDescription is null, accessibility
     * services get no label for this icon.
     */
    internal val `lambda$1860026092`: Function2<Composer, Int, Unit> = composableLambdaInstance(1860026092, false) @Composable {
            Icon(
                Icons.Copy,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant
            )
    } as Function2<Composer, Int, Unit>
}
