package app.solvotix.manager.data

import app.solvotix.sdk.InstallMethod
import java.util.Locale

/** The identity of a patched app: its package name and [InstallMethod]. */
data class PatchedAppKey(
  val packageName: String,
  val installMethod: InstallMethod,
) {
  /** The file name stem built from the package name and the install method. */
  val stem: String
    get() = "$packageName-reseamed-${installMethod.name.lowercase(Locale.ROOT)}"
}
