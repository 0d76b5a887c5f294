package app.solvotix.manager.ui.announcements

import app.solvotix.manager.data.Bundle
import app.solvotix.manager.data.ReleaseInfo
import app.solvotix.manager.data.note
import app.solvotix.manager.ui.settings.entries

/** Zips the parsed release notes with their releases, keeping each release's
 *  prerelease flag alongside its entry. */
private suspend fun List<ReleaseInfo>.items(source: Bundle): List<UpdateItem.Release> {
    val notes = entries(map(::note))
    // zip stops at the shorter list, so each entry pairs with the release at the same index only
    // while entries keeps count and order.
    return notes.zip(this) { entry, info ->
        UpdateItem.Release(source, entry, info.prerelease)
    }
}
