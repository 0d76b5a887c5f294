/*
 * Verifies that AppListings fetches an app's name and icon through StandIn's downloader, keeps the
 * icon file in its own folder and records the check time in its JsonStore. A second refresh within
 * the freshness window then leaves that time untouched, showing the server was not asked again.
 */
package app.solvotix.manager.server

import app.solvotix.manager.data.AppListingLibrary
import app.solvotix.manager.data.AppListings
import app.solvotix.manager.data.JsonStore
import app.solvotix.sdk.resource
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class AppListingsTest {
    private val standIn = StandIn()
    private val icons = standIn.folder.resolve("listing-icons")
    private val store = JsonStore(PlatformFile(standIn.folder), "listings.json", AppListingLibrary.serializer(), AppListingLibrary())
    private val listings = AppListings(store, PlatformFile(icons), standIn.downloader)

    @AfterTest
    fun stop() = standIn.close()

    @Test
    fun namesAndIconsAreCachedUntilTheyAge() = runBlocking {
        // With base.apk copied in as apks/tiny.apk, the server serves com.example.tiny.
        File(resource("base.apk")).copyTo(standIn.data.resolve("apks/tiny.apk"))
        listings.refresh(listOf("com.example.tiny"))
        val listing = listings.listings.first().getValue("com.example.tiny")
        assertEquals("Tiny App", listing.name)
        assertTrue(File(listing.iconPath!!).isFile)
        // The icons folder holds exactly one file, the listing's own icon.
        assertEquals(listOf(File(listing.iconPath!!).name), icons.list()!!.toList())

        // Still fresh, so the server is not asked again.
        val checked = store.state.value.checkedAtEpochMs
        // The sleep makes sure the clock moves, so an unchanged checkedAtEpochMs means no new
        // check rather than the same millisecond.
        Thread.sleep(5)
        listings.refresh(listOf("com.example.tiny"))
        assertEquals(checked, store.state.value.checkedAtEpochMs)
    }
}
