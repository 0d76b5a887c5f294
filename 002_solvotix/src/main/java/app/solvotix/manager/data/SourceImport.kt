package app.solvotix.manager.data

/**
 * The whole of an import presented as one state, with each phase as its own type.
 */
sealed interface SourceImport {
    /** Which import this is. */
    val session: Long

    /** Nothing chosen yet: the link entered so far, the input being checked, and any failure. */
    data class Entering(
        override val session: Long,
        val link: String = "",
        val checking: SourceInput? = null,
        val failure: ImportFailure? = null,
    ) : SourceImport

    /** A checked result that is staged for review. */
    data class Reviewing(
        override val session: Long,
        val input: SourceInput,
        val staged: StagedBundle,
        /** The existing bundle this one would replace, if any. */
        val replacing: Bundle?,
        val saving: Boolean = false,
    ) : SourceImport

    /**
     * Holds only a bundle for this session; unlike Reviewing, it carries no input, staged result
     * or saving flag.
     */
    data class Present(
        override val session: Long,
        val bundle: Bundle,
    ) : SourceImport
}
