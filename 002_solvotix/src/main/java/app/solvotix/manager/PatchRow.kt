package app.solvotix.manager

import app.solvotix.manager.sdk.text
import app.solvotix.sdk.OptionDeclaration
import app.solvotix.sdk.OptionValue
import app.solvotix.sdk.PatchMetadata
import app.solvotix.sdk.PatchRef
import app.solvotix.sdk.PatchText
import app.solvotix.sdk.PlannedPatch
import app.solvotix.sdk.PlannedRun

/**
 * One patch offer - the engine's verdict on a single patch, joined with its
 * metadata and the current option values. [text] resolves lazily.
 */
data class PatchRow(
    val meta: PatchMetadata,
    val planned: PlannedPatch,
    val options: Map<String, OptionValue>,
) {
    /**
     * Resolved once per instance on first read. As a body property it stays out of equals,
     * hashCode and copy, so a copied row resolves it again.
     */
    val text: PatchText by lazy { meta.text() }

    /**
     * Always read through from [planned], never stored separately.
     */
    val reference: PatchRef get() = planned.patch

    /** Offered at all - false when the patch reports an incompatibility. */
    val compatible: Boolean get() = planned.incompatibility == null

    /** Will run on the current selection. */
    val enabled: Boolean
        get() = planned.run == PlannedRun.Runs || planned.run is PlannedRun.Unmountable

    /** Declarations of the options the plan reported a problem with. */
    val neededOptions: List<OptionDeclaration>
        get() = planned.optionProblems.mapNotNull { issue ->
            meta.spec.options.firstOrNull { it.key == issue.key }
        }
}
