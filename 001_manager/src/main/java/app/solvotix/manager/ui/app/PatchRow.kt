package app.solvotix.manager.ui.app

import app.solvotix.manager.sdk.reference
import app.solvotix.sdk.OptionDeclaration
import app.solvotix.sdk.OptionValue
import app.solvotix.sdk.PatchMetadata
import app.solvotix.sdk.PatchRef

/** A patch row with its compatibility, enablement and option values. */
internal data class PatchRow(
  val meta: PatchMetadata,
  val compatible: Boolean,
  val enabled: Boolean,
  val options: Map<String, OptionValue>,
) {
  /**
   * Recomputed on every read; declared outside the constructor, it is left out of equals, hashCode
   * and copy.
   */
  val reference: PatchRef get() = meta.reference

  /** Required patch options that have no value set. */
  val missingOptions: List<OptionDeclaration>
    get() = meta.spec.options.filter { it.required && !options.containsKey(it.key) }
}
