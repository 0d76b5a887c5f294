/*
 * Lists the stages of a patch run, each with a stable integer code.
 */
package app.solvotix.sdk

public enum class PatchPhase(
  public val value: Int,
) {
  OPEN_APK(0),
  LOAD_BUNDLES(1),
  VALIDATE_PATCHES(2),
  APPLY_PATCHES(3),
  WRITE_UNSIGNED_ARTIFACTS(4),
  LOAD_SIGNING_KEY(5),
  REWRITE_OUTPUT(6),
  SIGN_ARTIFACTS(7),
  ;

  public companion object {
    /**
     * Scans the entries in order. An unknown code makes first throw NoSuchElementException.
     */
    public fun fromValue(value: Int): PatchPhase = PatchPhase.entries.first { it.value == value }
  }
}
