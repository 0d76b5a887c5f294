package app.solvotix.manager.platform

/** What running an [ArtifactAction] did. */
sealed interface ArtifactOutcome {
    /** The artifact was shown in the file manager. */
    data object Revealed : ArtifactOutcome
}
