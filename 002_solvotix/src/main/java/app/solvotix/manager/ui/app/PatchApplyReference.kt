/*
 * Function object that applies each preset it receives to the held session.
 */
package app.solvotix.manager.ui.app

import app.solvotix.sdk.PatchPreset

private class PatchApplyReference(private val receiver: PatchSession) : (PatchPreset) -> Unit {
    override fun invoke(preset: PatchPreset) = receiver.apply(preset)
}
