package app.solvotix.manager.data

/**
 * Resolves the file [name] of manager release [version] to its absolute URL under
 * `<server>/manager/v<version>/`, trimming trailing slashes from [serverUrl].
 */
internal fun releaseFileUrl(serverUrl: String, version: String, name: String): String =
  "${serverUrl.trimEnd('/')}/manager/v$version/$name"
