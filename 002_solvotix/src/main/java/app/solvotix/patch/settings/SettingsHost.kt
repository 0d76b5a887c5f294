/*
 * Creates a SettingsHost by applying block to a fresh builder.
 */
package app.solvotix.patch.settings

public fun settingsHost(
    appId: String,
    block: SettingsHostBuilder.() -> Unit,
): SettingsHost = SettingsHostBuilder().apply(block).build(appId)
