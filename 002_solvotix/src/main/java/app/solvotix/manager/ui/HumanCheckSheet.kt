/*
 * Shows a sheet that explains and hosts a human check loaded from the given URL. Passing the check
 * calls onVerified, and dismissing the sheet calls onDismiss.
 */
package app.solvotix.manager.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.solvotix.manager.platform.HumanCheck
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.check_body
import app.solvotix.manager.resources.check_title
import app.solvotix.manager.ui.components.Sheet
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun HumanCheckSheet(url: String, onVerified: () -> Unit, onDismiss: () -> Unit) {
    Sheet(stringResource(Res.string.check_title), onDismiss) {
        Text(
            stringResource(Res.string.check_body),
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // HumanCheck is the only place that reports success here, and this sheet passes onVerified
        // to it unchanged.
        HumanCheck(url = url, onVerified = onVerified)
    }
}
