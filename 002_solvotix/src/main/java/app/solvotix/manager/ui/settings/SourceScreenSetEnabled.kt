/*
 * Adapts the view model's setEnabled into a plain (Boolean) -> Unit callback.
 */
package app.solvotix.manager.ui.settings

private class SourceScreenSetEnabled(private val viewModel: SourceViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = viewModel.setEnabled(value)
}
