/*
 * Reads an APK archive's application label and its icon, encoded to bytes when present.
 */
package app.solvotix.manager.platform

import app.solvotix.manager.sdk.ApkArchive

public object DesktopApkPresentationReader : ApkPresentationReader {
  override fun read(archive: ApkArchive): AppPresentation =
    AppPresentation(
      label = archive.metadata.applicationLabel,
      icon = archive.icon()?.encode(),
    )
}
