/*
 * Animates a lazy list so its item at index 1 reaches the top.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.lazy.LazyListState

private suspend fun scrollToFirstItem(listState: LazyListState) = listState.animateScrollToItem(1)
