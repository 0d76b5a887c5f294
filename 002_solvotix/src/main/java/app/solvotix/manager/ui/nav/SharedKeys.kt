/*
 * Builds per-app string keys, each prefixing the package name with its own tag.
 */
package app.solvotix.manager.ui.nav

object SharedKeys {
    fun app(packageName: String) = "app:$packageName"

    fun appName(packageName: String) = "app-name:$packageName"

    fun appSupport(packageName: String) = "app-support:$packageName"

    fun appIcon(packageName: String) = "app-icon:$packageName"
}
