/*
 * Adapts the view model's setFilter into an (AppFilter) -> Unit callback.
 */
package app.solvotix.manager.ui.settings

private class SourceScreenSetFilter(private val viewModel: SourceViewModel) : (AppFilter) -> Unit {
    override fun invoke(value: AppFilter) = viewModel.setFilter(value)
}
