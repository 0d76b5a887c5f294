/*
 * Serves as the entry point for this package's resources: empty namespace objects that the
 * resource properties extend, plus byte and URI lookups by path under one resource folder.
 */
package app.solvotix.manager.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(InternalResourceApi::class)
public object Res {
  /**
   * Paths are relative to this package's resource folder. For example, "font/inter_medium.ttf"
   * reads "composeResources/app.solvotix.manager.resources/font/inter_medium.ttf".
   */
  public suspend fun readBytes(path: String): ByteArray = 
      readResourceBytes("composeResources/app.solvotix.manager.resources/$path")

  /**
   * Uses the same folder prefix as readBytes, so a path that works for one works for the other.
   */
  public fun getUri(path: String): String = getResourceUri("composeResources/app.solvotix.manager.resources/$path")

  /**
   * Holder objects exist only as receivers for extension properties such as Res.font.inter_medium.
   */
  public object drawable

  public object string

  public object array

  public object plurals

  public object font
}
