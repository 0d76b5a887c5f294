package app.solvotix.manager.data

/**
 * The manager's color-scheme preference.
 *
 * [System] follows the OS's dark-mode setting; [Light] and [Dark] pin the
 * scheme regardless of OS.
 */
enum class Theme {
    System,
    Light,
    Dark;

    /**
     * The effective dark-mode flag for this theme preference.
     *
     * @param system the current OS dark-mode setting, used when
     *   [System] is selected.
     */
    fun dark(system: Boolean): Boolean =
        when (this) {
            // The when has no else branch, so adding a Theme constant won't compile until it's
            // handled here.
            System -> system
            Light -> false
            Dark -> true
        }

}
