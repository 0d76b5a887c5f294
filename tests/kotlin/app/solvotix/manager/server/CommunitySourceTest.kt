/*
 * Tests community bundles served from StandIn's data folder. CommunityRepository lists each folder
 * under community with its name, key, version and the repository and listed flag from source.json.
 * It also serves the folder's README. Adding the listing's index URL installs the bundle and keeps
 * that index as its update source.
 */
package app.solvotix.manager.server

import app.solvotix.manager.data.CommunityFeed
import app.solvotix.manager.data.CommunityRepository
import app.solvotix.manager.data.UpdateSource
import kotlin.test.AfterTest
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertIs
import kotlinx.coroutines.runBlocking

class CommunitySourceTest {
    private val standIn = StandIn()

    @AfterTest
    fun stop() = standIn.close()

    @Test
    fun communitySourceIsListedAndAdded() = runBlocking {
        standIn.bundle("community/extras/extras-1.0.solvotix", "Extras", "1.0", "key-a")
        // A beta build sits beside 1.0, yet both the listing and the installed bundle report 1.0.
        standIn.bundle("community/extras/extras-1.1-beta.solvotix", "Extras", "1.1-beta", "key-a")
        standIn.data.resolve("community/extras/README.md").writeText("# Extras\n\nMore patches.")
        standIn.data.resolve("community/extras/source.json").writeText("""{"repository":"https://example.org/extras","listed":false}""")
        val community = CommunityRepository(standIn.settings)

        community.refresh()
        val listed = assertIs<CommunityFeed.Loaded>(community.feed.value).bundles.single()
        assertEquals(listOf("extras", "Extras", "key-a", "1.0", "https://example.org/extras"), listOf(listed.slug, listed.name, listed.publicKey, listed.version, listed.repository))
        // A source marked listed false in source.json still appears in the feed, carrying the
        // flag.
        assertEquals(false, listed.listed)
        assertEquals(true, community.readme("extras")?.contains("More patches."))

        standIn.add(listed.indexUrl)
        val added = standIn.bundles.installed().single()
        assertEquals("1.0", added.version)
        assertEquals(UpdateSource.Index(listed.indexUrl), added.source)
    }
}
