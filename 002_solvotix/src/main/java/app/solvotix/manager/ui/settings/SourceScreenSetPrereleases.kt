/*
 * Adapts the view model's setPrereleases into a plain (Boolean) -> Unit callback.
 */
package app.solvotix.manager.ui.settings

private class SourceScreenSetPrereleases(private val viewModel: SourceViewModel) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = viewModel.setPrereleases(value)
}
