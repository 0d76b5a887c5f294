/*
 * Keeps four composable lambdas as single shared instances visible within the module. Two take a
 * Shape and pass it to LinkItem, together with a localized title, a fixed address constant and an
 * icon. The other two take no arguments and draw a Chevron or an ExternalMark.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.settings_donate
import app.solvotix.manager.resources.settings_requests
import org.jetbrains.compose.resources.stringResource
import app.solvotix.manager.ui.components.Chevron
import app.solvotix.manager.ui.components.ExternalMark
import app.solvotix.manager.ui.components.Icons

internal object ComposableSingletonsSettingsAboutKt {
    /**
     * These are private, so code outside this object reaches these addresses only through the
     * lambdas below.
     */
    private const val DONATE = "https://project.example/donate"
    private const val REQUESTS = "https://project.example/requests/"

    /**
     * The Shape comes from the caller, so one stored instance serves every call site whatever
     * shape it needs.
     */
    val lambdaRequests: @Composable (Shape) -> Unit =
        { shape: Shape ->
            LinkItem(
                title = stringResource(Res.string.settings_requests),
                url = REQUESTS,
                icon = Icons.plus,
                shape = shape,
            )
        }

    val lambdaDonate: @Composable (Shape) -> Unit =
        { shape: Shape ->
            LinkItem(
                title = stringResource(Res.string.settings_donate),
                url = DONATE,
                icon = Icons.heart,
                shape = shape,
            )
        }

    val lambdaChevron: @Composable () -> Unit =
        { Chevron() }

    val lambdaExternalMark: @Composable () -> Unit =
        { ExternalMark() }
}
