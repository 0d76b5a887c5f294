// Stand-in for the native engine's JSON formats: stored selections, build records and patch metadata, release
// indexes, and the patch specs inside a .solvotix bundle. Keys are snake_case; an option value is an object with
// one key that names its kind ({"text": "a"}, {"bool": true}, {"int": 3}, {"float": 1.5}, {"list": ["a"]},
// {"path": "/x"}); a patch reference is {"bundle": ..., "id": ...}.
package app.solvotix.sdk

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

private fun JsonObject.text(key: String, default: String? = null): String =
    get(key)?.takeIf { it !is JsonNull }?.jsonPrimitive?.content ?: default ?: throw IllegalArgumentException("no \"$key\"")

private fun JsonObject.textOrNull(key: String): String? = get(key)?.takeIf { it !is JsonNull }?.jsonPrimitive?.content

private fun JsonObject.flag(key: String, default: Boolean = false): Boolean =
    get(key)?.takeIf { it !is JsonNull }?.jsonPrimitive?.boolean ?: default

private fun JsonObject.items(key: String): List<JsonElement> = (get(key) as? JsonArray).orEmpty()

private fun JsonObject.texts(key: String): List<String> = items(key).map { it.jsonPrimitive.content }

private fun texts(values: List<String>) = JsonArray(values.map(::JsonPrimitive))

private fun <T> json(values: List<T>, encode: (T) -> JsonElement) = JsonArray(values.map(encode))

private inline fun <reified E : Enum<E>> enumText(value: E) = JsonPrimitive(value.name.lowercase())

private inline fun <reified E : Enum<E>> enumOf(text: String): E = enumValueOf(text.uppercase())

internal fun refJson(ref: PatchRef) = buildJsonObject { put("bundle", ref.bundle); put("id", ref.id) }

internal fun refOf(json: JsonElement, bundle: String? = null): PatchRef =
    json.jsonObject.let { PatchRef(it.text("bundle", bundle), it.text("id")) }

internal fun optionValueJson(value: OptionValue): JsonElement = when (value) {
    is OptionValue.Text -> buildJsonObject { put("text", value.field0) }
    is OptionValue.Bool -> buildJsonObject { put("bool", value.field0) }
    is OptionValue.Int -> buildJsonObject { put("int", value.field0) }
    is OptionValue.Float -> buildJsonObject { put("float", value.field0) }
    is OptionValue.TextList -> buildJsonObject { put("list", texts(value.field0)) }
    is OptionValue.Path -> buildJsonObject { put("path", value.field0) }
}

internal fun optionValueOf(json: JsonElement): OptionValue {
    val (kind, value) = json.jsonObject.entries.single()
    return when (kind) {
        "text" -> OptionValue.Text(value.jsonPrimitive.content)
        "bool" -> OptionValue.Bool(value.jsonPrimitive.boolean)
        "int" -> OptionValue.Int(value.jsonPrimitive.long)
        "float" -> OptionValue.Float(value.jsonPrimitive.double)
        "list" -> OptionValue.TextList(value.jsonArray.map { it.jsonPrimitive.content })
        "path" -> OptionValue.Path(value.jsonPrimitive.content)
        else -> throw IllegalArgumentException("unknown option value kind \"$kind\"")
    }
}

internal fun specJson(spec: PatchSpec) = buildJsonObject {
    put("bundle", spec.bundle)
    put("id", spec.id)
    put("name", spec.name)
    put("hidden", spec.hidden)
    put("description", spec.description)
    put("enabled_by_default", spec.enabledByDefault)
    put("dependencies", json(spec.dependencies, ::refJson))
    val compatibility = spec.compatibility
    if (compatibility is Compatibility.Packages) put("compatibility", json(compatibility.packages) { p ->
        buildJsonObject {
            put("package", p.`package`)
            put("versions", texts(p.versions))
            put("version_codes", JsonArray(p.versionCodes.map(::JsonPrimitive)))
        }
    })
    put("options", json(spec.options) { o ->
        buildJsonObject {
            put("key", o.key)
            put("title", o.title)
            put("description", o.description)
            put("type", enumText(o.optionType))
            o.defaultValue?.let { put("default", optionValueJson(it)) }
            o.validValues?.let { put("valid_values", texts(it)) }
            put("required", o.required)
        }
    })
    put("rewrites_output", spec.rewritesOutput)
    put("translations", json(spec.translations) { t ->
        buildJsonObject {
            put("locale", t.locale)
            put("name", t.name)
            put("description", t.description)
            put("options", json(t.options) { o ->
                buildJsonObject { put("key", o.key); put("title", o.title); put("description", o.description) }
            })
        }
    })
}

/** A spec; inside a bundle the bundle name is implied, so [bundle] fills an absent "bundle". */
internal fun specOf(json: JsonElement, bundle: String? = null): PatchSpec = json.jsonObject.let { s ->
    val owner = s.text("bundle", bundle)
    PatchSpec(
        bundle = owner,
        id = s.text("id"),
        name = s.text("name"),
        hidden = s.flag("hidden"),
        description = s.text("description", ""),
        enabledByDefault = s.flag("enabled_by_default", true),
        dependencies = s.items("dependencies").map { refOf(it, owner) },
        compatibility = (s["compatibility"] as? JsonArray)?.let { packages ->
            Compatibility.Packages(packages.map { p ->
                p.jsonObject.let {
                    CompatiblePackage(it.text("package"), it.texts("versions"), it.items("version_codes").map { c -> c.jsonPrimitive.int }.toIntArray())
                }
            })
        } ?: Compatibility.Universal,
        options = s.items("options").map { o ->
            o.jsonObject.let {
                OptionDeclaration(
                    key = it.text("key"),
                    title = it.text("title", it.text("key")),
                    description = it.text("description", ""),
                    optionType = enumOf(it.text("type", "string")),
                    defaultValue = it["default"]?.takeIf { d -> d !is JsonNull }?.let(::optionValueOf),
                    validValues = (it["valid_values"] as? JsonArray)?.map { v -> v.jsonPrimitive.content },
                    required = it.flag("required"),
                )
            }
        },
        rewritesOutput = s.flag("rewrites_output"),
        translations = s.items("translations").map { t ->
            t.jsonObject.let {
                PatchTranslation(it.text("locale"), it.textOrNull("name"), it.textOrNull("description"), it.items("options").map { o ->
                    o.jsonObject.let { ot -> OptionTranslation(ot.text("key"), ot.textOrNull("title"), ot.textOrNull("description")) }
                })
            }
        },
    )
}

internal fun metadataJson(meta: PatchMetadata) = buildJsonObject {
    put("spec", specJson(meta.spec))
    when (val i = meta.incompatibility) {
        null -> {}
        is Incompatibility.MissingPackage -> put("incompatibility", buildJsonObject { put("missing_package", true) })
        is Incompatibility.Package -> put("incompatibility", buildJsonObject { put("package", i.`package`) })
        is Incompatibility.Version -> put("incompatibility", buildJsonObject {
            put("expected_names", texts(i.expectedNames))
            put("expected_codes", JsonArray(i.expectedCodes.map(::JsonPrimitive)))
            put("name", i.name)
            put("code", i.code)
        })
    }
    put("presets", json(meta.presets) { enumText(it) })
    put("fingerprint", meta.fingerprint)
}

internal fun metadataOf(json: JsonElement): PatchMetadata = json.jsonObject.let { m ->
    PatchMetadata(
        spec = specOf(m.getValue("spec")),
        incompatibility = (m["incompatibility"] as? JsonObject)?.let {
            when {
                it.flag("missing_package") -> Incompatibility.MissingPackage
                "package" in it -> Incompatibility.Package(it.text("package"))
                else -> Incompatibility.Version(
                    it.texts("expected_names"),
                    it.items("expected_codes").map { c -> c.jsonPrimitive.int }.toIntArray(),
                    it.textOrNull("name"),
                    it.textOrNull("code")?.toInt(),
                )
            }
        },
        presets = m.texts("presets").map { enumOf<PatchPreset>(it) },
        fingerprint = m.text("fingerprint"),
    )
}

internal fun selectionJson(selection: PatchSelection) = buildJsonObject {
    put("preset", enumText(selection.preset))
    put("enable", texts(selection.enable))
    put("disable", texts(selection.disable))
    put("options", JsonObject(selection.options.mapValues { (_, values) -> JsonObject(values.mapValues { optionValueJson(it.value) }) }))
    put("ignore_versions", selection.ignoreVersions)
}

internal fun selectionOf(json: JsonElement): PatchSelection = json.jsonObject.let { s ->
    PatchSelection(
        preset = enumOf(s.text("preset")),
        enable = s.texts("enable"),
        disable = s.texts("disable"),
        options = (s["options"] as? JsonObject).orEmpty().mapValues { (_, values) -> values.jsonObject.mapValues { optionValueOf(it.value) } },
        ignoreVersions = s.flag("ignore_versions"),
    )
}

internal fun recordJson(record: BuildRecord) = buildJsonObject {
    put("app", buildJsonObject {
        put("package_name", record.app.packageName)
        put("version_name", record.app.versionName)
        put("version_code", record.app.versionCode)
    })
    put("selection", selectionJson(record.selection))
    put("install_method", enumText(record.installMethod))
    put("patches", json(record.patches) { buildJsonObject { put("patch", refJson(it.patch)); put("fingerprint", it.fingerprint) } })
}

internal fun recordOf(json: JsonElement): BuildRecord = json.jsonObject.let { r ->
    val app = r.getValue("app").jsonObject
    BuildRecord(
        app = AppIdentity(app.textOrNull("package_name"), app.textOrNull("version_name"), app.textOrNull("version_code")?.toInt()),
        selection = selectionOf(r.getValue("selection")),
        installMethod = enumOf(r.text("install_method")),
        patches = r.items("patches").map { RecordedPatch(refOf(it.jsonObject.getValue("patch")), it.jsonObject.text("fingerprint")) },
    )
}

internal fun releaseIndexOf(json: JsonElement): ReleaseIndex = json.jsonObject.let { index ->
    val bundle = index.getValue("bundle").jsonObject
    ReleaseIndex(
        bundle = Publisher(bundle.text("name"), bundle.text("author", ""), bundle.text("description", ""), bundle.textOrNull("homepage"), bundle.textOrNull("public_key")),
        releases = index.items("releases").map { r ->
            r.jsonObject.let {
                PublishedRelease(
                    version = it.text("version"),
                    createdAt = it.text("created_at", ""),
                    description = it.text("description", ""),
                    downloadUrl = it.text("download_url"),
                    prerelease = it.flag("prerelease"),
                    patches = (it["patches"] as? JsonArray)?.map { s -> specOf(s, bundle.text("name")) },
                )
            }
        },
    )
}
