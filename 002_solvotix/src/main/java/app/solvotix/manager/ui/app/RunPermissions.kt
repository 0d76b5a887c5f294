package app.solvotix.manager.ui.app

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import app.solvotix.manager.platform.Permission
import app.solvotix.manager.platform.rememberPermissions

/**
 * Returns an action that, when [shouldAsk] allows it, requests notification permission if it
 * is not granted yet and then calls [onAsked]; a no-op when no requester is available.
 */
@Composable
fun rememberRunPermissionRequest(shouldAsk: () -> Boolean, onAsked: () -> Unit): () -> Unit {
    val permissions = rememberPermissions()
    // New instances of shouldAsk or onAsked rebuild the action.
    return remember(permissions, shouldAsk, onAsked) {
        {
            if (permissions != null && shouldAsk()) {
                if (Permission.Notifications !in permissions.granted) {
                    permissions.request(Permission.Notifications)
                }
                // Runs whenever shouldAsk passed, even if notifications were already granted.
                onAsked()
            }
        }
    }
}
