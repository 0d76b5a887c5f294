package app.solvotix.manager.ui.run

import app.solvotix.manager.data.ResolveProgress
import app.solvotix.sdk.PatchPhase

/** Coarse stage of a patch run. */
sealed interface RunStage {
    /** Resolving the patch set; [progress] reports how far along it is. */
    data class Preparing(val progress: ResolveProgress) : RunStage
    /** Patches running; [phase] is the current patch phase, if known. */
    data class Patching(val phase: PatchPhase?) : RunStage
    /** Finished successfully; [output] is the run's output. */
    data class Done(val output: String) : RunStage
    /** Preparation or patching failed. */
    data class Failed(val error: Throwable) : RunStage
}
