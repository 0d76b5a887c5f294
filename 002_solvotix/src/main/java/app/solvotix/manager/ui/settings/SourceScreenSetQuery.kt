/*
 * Adapts the view model's setQuery into a plain (String) -> Unit callback.
 */
package app.solvotix.manager.ui.settings

private class SourceScreenSetQuery(private val viewModel: SourceViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.setQuery(value)
}
