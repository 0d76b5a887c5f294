package app.solvotix.manager.data

import kotlinx.serialization.Serializable

/**
 * Every entry sits under one "apps" field.
 */
@Serializable
internal data class AppInfos(val apps: Map<String, AppInfo>)
