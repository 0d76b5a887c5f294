/*
 * Adds the device section of the settings list, with a row for each of three permissions and a
 * switch for mounting with root. The section shows only when permission state is available or the
 * view model can mount. Each permission row reads its state from the granted set of the passed
 * Permissions. A missing permission can be requested from the row or from its button, and both
 * call the same request. The root switch writes through the view model and is disabled while
 * askingRoot is true.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.MaterialTheme.colorScheme
import androidx.compose.material3.MaterialTheme.typography
import androidx.compose.material3.Text
import app.solvotix.manager.data.Settings
import app.solvotix.manager.platform.Permission
import app.solvotix.manager.platform.Permissions
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.permission_allow
import app.solvotix.manager.resources.permission_allowed
import app.solvotix.manager.resources.permission_background
import app.solvotix.manager.resources.permission_background_supporting
import app.solvotix.manager.resources.permission_install
import app.solvotix.manager.resources.permission_install_supporting
import app.solvotix.manager.resources.permission_notifications
import app.solvotix.manager.resources.permission_notifications_supporting
import app.solvotix.manager.resources.settings_device
import app.solvotix.manager.resources.settings_root
import app.solvotix.manager.resources.settings_root_supporting
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.ButtonSize
import app.solvotix.manager.ui.components.ButtonStyle
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.SwitchItem
import app.solvotix.manager.ui.components.itemGroup
import org.jetbrains.compose.resources.stringResource

/**
 * The list order sets the display order of the rows, and each row pairs a Permission with its
 * icon, title and supporting text.
 */
private val PermissionRows = listOf(
    PermissionRow(
        Permission.InstallApps,
        Icons.download,
        Res.string.permission_install,
        Res.string.permission_install_supporting,
    ),
    PermissionRow(
        Permission.Notifications,
        Icons.bell,
        Res.string.permission_notifications,
        Res.string.permission_notifications_supporting,
    ),
    PermissionRow(
        Permission.BatteryOptimization,
        Icons.battery,
        Res.string.permission_background,
        Res.string.permission_background_supporting,
    ),
)

fun LazyListScope.deviceSection(
    viewModel: SettingsViewModel,
    settings: Settings,
    permissions: Permissions?,
    askingRoot: Boolean,
) {
    // Returning before the header is added means no empty section appears, for example when
    // permissions is null and canMount is false.
    if (permissions == null && !viewModel.canMount) return

    pageSection(Res.string.settings_device)

    itemGroup {
        if (permissions != null) {
            // Adds one item for each entry, so three items whenever permissions is non-null, each
            // drawn with the shape that itemGroup supplies.
            PermissionRows.forEach { row ->
                item { shape ->
                    val granted = row.permission in permissions.granted
                    GroupedItem(
                        title = stringResource(row.title),
                        shape = shape,
                        supporting = stringResource(row.supporting),
                        icon = row.icon,
                        // Only clickable while the permission is still missing
                        onClick = { permissions.request(row.permission) }.takeIf { !granted },
                    ) {
                        if (granted) {
                            Text(
                                stringResource(Res.string.permission_allowed),
                                color = colorScheme.onSurfaceVariant,
                                style = typography.bodyMedium,
                            )
                        } else {
                            // Calls the same request as the row's onClick, so tapping either the
                            // row or the button has the same effect.
                            Button(stringResource(Res.string.permission_allow), { permissions.request(row.permission) }, style = ButtonStyle.Tonal, size = ButtonSize.Medium)
                        }
                    }
                }
            }
        }

        // Placed in the same group after the permission rows, so when permissions is null this
        // switch is the only item in the section.
        if (viewModel.canMount) {
            // With enabled bound to the inverse of askingRoot, the switch cannot be toggled again
            // while askingRoot is true.
            item { shape ->
                SwitchItem(
                    title = stringResource(Res.string.settings_root),
                    checked = settings.mountWithRoot,
                    onCheckedChange = viewModel::setMountWithRoot,
                    shape = shape,
                    supporting = stringResource(Res.string.settings_root_supporting),
                    icon = Icons.shieldCheck,
                    enabled = !askingRoot,
                )
            }
        }
    }
}
