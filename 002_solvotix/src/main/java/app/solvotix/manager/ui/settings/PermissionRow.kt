package app.solvotix.manager.ui.settings

import androidx.compose.ui.graphics.vector.ImageVector

import app.solvotix.manager.platform.Permission

import org.jetbrains.compose.resources.StringResource

/**
 * Icon and text resources for one Permission.
 */
internal data class PermissionRow(
    val permission: Permission,
    val icon: ImageVector,
    val title: StringResource,
    val supporting: StringResource,
)
