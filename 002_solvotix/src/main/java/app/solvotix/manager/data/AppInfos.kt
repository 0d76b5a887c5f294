package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * Visible only in this file; every entry sits under one "apps" field.
 */
@Serializable
private data class AppInfos(val apps: Map<String, AppInfo>)
