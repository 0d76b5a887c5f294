/*
 * Offers no permission handling on the JVM, so callers always receive null.
 */
package app.solvotix.manager.platform

import androidx.compose.runtime.Composable

@Composable fun rememberPermissions(): Permissions? = null
