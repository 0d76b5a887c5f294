/*
 * Generates a JSON catalogue of settings groups from compiled class directories. main gathers
 * class names, loads each class without initializing it, keeps strict SettingsGroup subtypes
 * sorted by name, and group reads each one's static INSTANCE and calls its zero-argument Setting
 * getters to emit sorted setting entries.
 */
package app.solvotix.patch.settings

import java.io.File

/**
 * Writes a JSON description of every [SettingsGroup] found under the class roots given in
 * `args[1..]` to the file `args[0]`. Classes are loaded without being initialized; a group is
 * initialized only when its INSTANCE is read.
 */
internal fun main(args: Array<String>) {
    val groups =
        args
            .drop(1)
            .flatMap { classRoot -> classNames(File(classRoot)) }
            .map { className ->
                Class.forName(
                    className,
                    /* initialize = */ false,
                    SettingsGroup::class.java.classLoader
                )
            }.filter { type ->
                SettingsGroup::class.java.isAssignableFrom(type) && type != SettingsGroup::class.java
            }.sortedBy(Class<*>::getName)
    File(args[0]).writeText(
        Json.build {
            obj {
                field("groups") {
                    array(groups) { type -> group(type) }
                }
            }
        }
    )
}

/**
 * Maps a/b/C.class under root to a.b.C; class files whose name contains '$' are skipped.
 */
private fun classNames(root: File): List<String> =
    root
        .walkTopDown()
        .filter { file -> file.isFile && file.extension == "class" && '$' !in file.name }
        .map { file ->
            file
                .relativeTo(root)
                .invariantSeparatorsPath
                .removeSuffix(".class")
                .replace('/', '.')
        }.toList()

private fun Json.group(type: Class<*>) {
    // Reading INSTANCE is what initializes the class; a subtype without a public static INSTANCE
    // field makes getField throw.
    val instance = type.getField("INSTANCE").get(null)
    // Settings whose kind has a null runtimeValue are dropped, and the rest are sorted by property
    // so the output order is stable.
    val settings =
        type.methods
            .filter { method ->
                method.parameterCount == 0 && Setting::class.java.isAssignableFrom(method.returnType)
            }.map { method ->
                method(instance) as Setting<*>
            }.filter { setting -> setting.kind.runtimeValue != null }
            .sortedBy { setting -> setting.property }
    obj {
        field("class", type.name)
        field("settings") {
            array(settings) { setting(it) }
        }
    }
}

private fun Json.setting(setting: Setting<*>) {
    obj {
        field("property", setting.property)
        field("key", setting.key)
        field("valueClass", setting.kind.runtimeValue)
        // Defaults of any other type write no default field.
        when (val default = setting.default) {
            is Boolean -> field("default", default)
            is String -> field("default", default)
        }
    }
}
