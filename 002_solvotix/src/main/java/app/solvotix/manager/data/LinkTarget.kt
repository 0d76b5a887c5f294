package app.solvotix.manager.data

/** What a link resolved to: a [StagedBundle] or an [IndexLink]. */
sealed interface LinkTarget {
  /**
   * Sealed, so a `when` over a target must cover both Bundle and Index.
   */
  data class Bundle(val staged: StagedBundle) : LinkTarget

  data class Index(val link: IndexLink) : LinkTarget
}
