/*
 * Defines two settings groups and checks how the settings description tool treats them. Each
 * setting's title is looked up in the group's StringTable under the snake_case form of its
 * property name. A group whose table lacks a title therefore fails while the object is
 * initializing. The main entry point scans a folder of compiled classes and writes a JSON
 * description of each group, with its settings' keys, value classes and defaults.
 */
package app.solvotix.patch.settings

import java.io.File
import kotlin.io.path.createTempDirectory
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith

/**
 * Every table key is the snake_case form of a property below, such as show_hdr_video for
 * showHDRVideo; red also serves as the label of the accent choice.
 */
object DescribedSettings : SettingsGroup(
    StringTable(
        "described",
        mapOf(
            "show_hdr_video" to "Show HDR video",
            "greeting" to "Greeting",
            "downloads" to "Downloads",
            "accent" to "Accent",
            "red" to "Red",
            "clear_cache" to "Clear cache",
        ),
    ),
) {
    val showHDRVideo by toggle(default = true)
    /**
     * The explicit key replaces the group-prefixed key, and the escaped quotes in the default
     * check that the JSON output escapes them.
     */
    val greeting by text(default = "Hi \"you\"", key = "custom.greeting")
    val downloads by folder(default = "/tmp/out")
    /**
     * The !! turns a missing red entry into a failure during initialization.
     */
    val accent by choice(default = "red", choices = listOf(Choice("red", strings.find("red")!!)))
    /**
     * An action carries no value, and it is absent from the JSON expected below.
     */
    val clearCache by action()
}

/**
 * The empty table leaves darkMode without a title.
 */
object UntitledSettings : SettingsGroup(StringTable("untitled", emptyMap())) {
    val darkMode by toggle(default = false)
}

class SettingsDescriptionTest {
    @Test
    fun aSettingWithoutATitleFailsTheGroup() {
        // Reading a property forces the object to initialize, and the thrown error carries the
        // real message in its cause.
        val failure = assertFailsWith<ExceptionInInitializerError> { UntitledSettings.darkMode }
        // The message names the group and property, the missing key dark_mode and the table
        // untitled.
        assertEquals("UntitledSettings.darkMode has no title: add 'dark_mode' to untitled", failure.cause?.message)
    }

    @Test
    fun describesTheGroupsOfAClassFolder() {
        // The class folder holds only the group, as a patch's compiled classes would.
        val classes = createTempDirectory("classes").toFile()
        val path = "app/solvotix/patch/settings/DescribedSettings.class"
        // Finds the compiled class in the test's own output directory through the class's code
        // source location.
        val compiled = File(File(DescribedSettings::class.java.protectionDomain.codeSource.location.toURI()), path)
        compiled.copyTo(File(classes, path))
        val out = File(classes, "out.json")

        // The output file comes first in the arguments, then the class folder.
        main(arrayOf(out.path, classes.path))

        // Settings are listed in property-name order. Keys without an override are prefixed with
        // described_settings, the group name in snake_case.
        assertEquals(
            """{"groups":[{"class":"app.solvotix.patch.settings.DescribedSettings","settings":[""" +
                """{"property":"accent","key":"described_settings.accent","valueClass":"ChoiceValue","default":"red"},""" +
                """{"property":"downloads","key":"described_settings.downloads","valueClass":"FolderValue","default":"/tmp/out"},""" +
                """{"property":"greeting","key":"custom.greeting","valueClass":"TextValue","default":"Hi \"you\""},""" +
                """{"property":"showHDRVideo","key":"described_settings.show_hdr_video","valueClass":"ToggleValue","default":true}]}]}""",
            out.readText(),
        )
        classes.deleteRecursively()
    }
}
