/*
 * Tests planning, option parsing and keystore handling on the example bundle's patches. The
 * patches are inspected with an empty trust list, which is enough for these calls. The app
 * identity is the tiny test APK at version 1.2.3, while the theme patch expects 1.0.0. Plans are
 * checked by each planned patch's run state, its incompatibility and option problems, and the
 * names the selection could not match.
 */
package app.solvotix.sdk

import app.solvotix.manager.sdk.SolvotixSdk
import java.io.File
import kotlin.test.Test
import kotlin.test.assertContentEquals
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertIs
import kotlinx.coroutines.runBlocking

class SelectionAndSigningTest {
    private val patches = runBlocking { SolvotixSdk.inspect(InspectRequest(listOf(exampleBundle()), Trust(emptyList()))).patches }
    private val app = AppIdentity("com.example.tiny", "1.2.3", 42)

    @Test
    fun planSkipsAnIncompatibleVersionUntilWaivedThenAsksForRequiredOption() {
        // By name the incompatible patch is planned and skipped; the preset alone leaves it off.
        val strict = plan(PlanRequest(patches, app, selection(enable = listOf("Example/gone", "Example/theme"))))
        val theme = strict.patches.single { it.patch.id == "theme" }
        // Under the preset alone, theme is Off rather than Skipped.
        assertEquals(PlannedRun.Off, plan(PlanRequest(patches, app, selection())).patches.single { it.patch.id == "theme" }.run)
        assertEquals(listOf("1.0.0"), assertIs<Incompatibility.Version>(theme.incompatibility).expectedNames)
        assertIs<PlannedRun.Skipped>(theme.run)
        // The skipped patch reports no option problems, even though its accent option is required.
        assertEquals(emptyList(), theme.optionProblems)
        assertEquals(PlannedRun.Runs, strict.patches.single { it.patch.id == "base" }.run)
        assertEquals(listOf("Example/gone"), strict.unknown)

        // ignoreVersions waives the version check, so theme runs and now reports its required
        // accent option as missing.
        val waived = plan(PlanRequest(patches, app, selection(ignoreVersions = true))).patches.single { it.patch.id == "theme" }
        assertEquals(PlannedRun.Runs, waived.run)
        assertEquals(listOf(OptionIssue("accent", OptionProblem.Missing)), waived.optionProblems)
    }

    @Test
    fun planForAnotherAppLeavesOutThePatchesMadeForThisOne() {
        // Even with the ALL preset only base is planned for another package, because the other
        // patches are tied to com.example.tiny.
        val other = plan(PlanRequest(patches, AppIdentity("com.example.other", "1.0.0", 1), selection(PatchPreset.ALL)))
        assertEquals(listOf("base"), other.patches.map { it.patch.id })
    }

    @Test
    fun optionTextThatDoesNotParseNamesItsProblem() {
        // level is the single option of ads; its allowed values are 1, 2 and 3, as the last check
        // shows.
        val level = patches.single { it.spec.id == "ads" }.spec.options.single()
        // Surrounding spaces are trimmed before parsing.
        assertEquals(OptionValue.Int(3), parseOption(level, " 3 "))
        // A decimal is a number but not an integer, and a word is not a number at all, so the two
        // give different problems.
        assertEquals(OptionProblem.NotAnInteger, assertFailsWith<OptionProblem> { parseOption(level, "2.5") })
        assertEquals(OptionProblem.NotANumber, assertFailsWith<OptionProblem> { parseOption(level, "two") })
        assertEquals(OptionProblem.NotAllowed("4", listOf("1", "2", "3")), assertFailsWith<OptionProblem> { parseOption(level, "4") })
    }

    @Test
    fun pkcs12RoundTripAndWrongPassword() {
        val keystore = File(resource("key.p12")).readBytes()
        val material = importPkcs12(keystore, "secret123")
        assertEquals(
            "AA:78:0E:B2:E4:03:39:F4:59:4E:37:81:6D:62:61:89:C2:D7:35:4F:4A:43:2E:A5:8C:F7:0C:12:06:68:9E:98",
            certificateFingerprint(material.cert),
        )
        // Exporting under a new password and importing again must give back the same key and
        // certificate bytes.
        val again = importPkcs12(exportPkcs12(material, "other"), "other")
        assertContentEquals(material.key, again.key)
        assertContentEquals(material.cert, again.cert)
        // A wrong password raises SdkError with the KeystoreLocked problem.
        assertEquals(Problem.KeystoreLocked, assertFailsWith<SdkError> { importPkcs12(keystore, "wrong") }.problem)
    }
}
