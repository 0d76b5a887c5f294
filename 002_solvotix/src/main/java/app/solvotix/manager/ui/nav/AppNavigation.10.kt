package app.solvotix.manager.ui.nav

import androidx.compose.animation.FastOutSlowInEasing
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation3.runtime.rememberNavBackStack
import app.solvotix.manager.AppGraph
import app.solvotix.manager.ui.app.PatchSessions
import app.solvotix.manager.ui.settings.AddSourceViewModel
import java.util.Locale

@Composable
fun AppNavigation(
    graph: AppGraph,
    locale: Locale,
) {
    val backStack = rememberNavBackStack(Route.Home)
    // Kept across recomposition only, not across configuration changes.
    val sessions = remember { PatchSessions() }

    // Drops every entry above the home route.
    fun home() {
        // Keeps every home entry, so duplicate home entries would all survive.
        backStack.retainAll { it == Route.Home }
    }

    // Returns to home whenever the locale changes, and also on first composition, where the stack
    // already holds only home.
    LaunchedEffect(locale) { home() }

    // Creates the shared add-source view model so screens below can look it up by type.
    viewModel { AddSourceViewModel(graph) }

    // Pushing slides the new screen in from the right over 280 ms while the old one fades out in
    // half that time; backward mirrors it.
    val forward = (slideInHorizontally(tween(280, 0, FastOutSlowInEasing)) { it } + fadeIn(tween(280)))
        .togetherWith(fadeOut(tween(140)))
    val backward = fadeIn(tween(140))
        .togetherWith(slideOutHorizontally(tween(280, 0, FastOutSlowInEasing)) { it } + fadeOut(tween(280)))
    val twoPane = remember { TwoPaneStrategy() }

    BoxWithConstraints(modifier = Modifier.fillMaxSize().background(MaterialTheme.colorScheme.background)) {
        val wide = maxWidth >= twoPaneWidth
        SharedTransitionLayout {
            // Lets screens below reach the shared-transition scope for shared-element animations.
            CompositionLocalProvider(LocalSharedTransitionScope provides this) {
                AppNavigationContent(backStack = backStack, graph = graph, wide = wide, twoPane = twoPane, forward = forward, backward = backward, sessions = sessions)
            }
        }
    }
}
