// Stand-in for the native engine's APK reader: an APK (a zip) and its binary AndroidManifest.xml, with the label and
// icon looked up in resources.arsc where the table allows; .apkm/.xapk/.apks containers are unpacked to a temp dir.
package app.solvotix.sdk

import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.file.Files
import java.util.zip.ZipFile

private const val ATTR_LABEL = 0x01010001
private const val ATTR_ICON = 0x01010002
private const val ATTR_DRAWABLE = 0x01010199
private const val ATTR_VERSION_CODE = 0x0101021b
private const val ATTR_VERSION_NAME = 0x0101021c
private const val TYPE_REFERENCE = 0x01
private const val TYPE_STRING = 0x03
private val COMPONENTS = setOf("activity", "activity-alias", "service", "receiver", "provider")

private class Attr(val name: String, val id: Int, val type: Int, val data: Int, val raw: String?) {
    val text: String? get() = raw ?: data.takeIf { type in 0x10..0x11 }?.toString()
}

private class Element(val name: String, val attrs: List<Attr>) {
    fun attr(name: String, id: Int = 0) = attrs.firstOrNull { (id != 0 && it.id == id) || it.name == name }
}

private fun ByteArray.le(): ByteBuffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)

private fun ByteBuffer.u16(at: Int) = getShort(at).toInt() and 0xffff

private fun stringPool(b: ByteBuffer, start: Int): List<String> {
    val utf8 = b.getInt(start + 16) and 0x100 != 0
    val data = start + b.getInt(start + 20)
    return List(b.getInt(start + 8)) { i ->
        var p = data + b.getInt(start + b.u16(start + 2) + 4 * i)
        if (utf8) {
            p += if (b.get(p).toInt() and 0x80 != 0) 2 else 1
            var n = b.get(p++).toInt() and 0xff
            if (n and 0x80 != 0) n = ((n and 0x7f) shl 8) or (b.get(p++).toInt() and 0xff)
            String(ByteArray(n) { b.get(p + it) }, Charsets.UTF_8)
        } else {
            var n = b.u16(p).also { p += 2 }
            if (n and 0x8000 != 0) n = ((n and 0x7fff) shl 16) or b.u16(p).also { p += 2 }
            String(CharArray(n) { b.getChar(p + 2 * it) })
        }
    }
}

/** The start tags of a binary XML file, in document order. */
private fun elements(bytes: ByteArray): List<Element> {
    val b = bytes.le()
    var pool = emptyList<String>()
    var ids = IntArray(0)
    val out = mutableListOf<Element>()
    var p = b.u16(2)
    while (p + 8 <= bytes.size) {
        val header = b.u16(p + 2)
        val size = b.getInt(p + 4)
        when (b.u16(p)) {
            0x0001 -> pool = stringPool(b, p)
            0x0180 -> ids = IntArray((size - header) / 4) { b.getInt(p + header + 4 * it) }
            0x0102 -> out += Element(pool[b.getInt(p + 20)], List(b.u16(p + 28)) { i ->
                val a = p + 16 + b.u16(p + 24) + i * b.u16(p + 26)
                val name = b.getInt(a + 4)
                Attr(pool.getOrElse(name) { "" }, ids.getOrElse(name) { 0 }, b.get(a + 15).toInt() and 0xff, b.getInt(a + 16), pool.getOrNull(b.getInt(a + 8)))
            })
        }
        if (size <= 0) break
        p += size
    }
    return out
}

private class ResValue(val type: Int, val data: Int, val density: Int, val locale: Int)

/** The values of one resource id in resources.arsc, one per configuration. */
private class ResourceTable(bytes: ByteArray) {
    private val b = bytes.le()
    private val end = bytes.size
    var strings = emptyList<String>()
        private set

    init {
        var p = b.u16(2)
        while (p < end && b.u16(p) != 0x0001) p += b.getInt(p + 4)
        if (p < end) strings = stringPool(b, p)
    }

    fun values(id: Int): List<ResValue> {
        val out = mutableListOf<ResValue>()
        var p = b.u16(2)
        while (p + 8 <= end) {
            val size = b.getInt(p + 4)
            if (b.u16(p) == 0x0200 && b.getInt(p + 8) == id ushr 24) {
                var q = p + b.u16(p + 2)
                while (q < p + size) {
                    if (b.u16(q) == 0x0201 && (b.get(q + 8).toInt() and 0xff) == (id shr 16 and 0xff)) entry(q, id and 0xffff)?.let(out::add)
                    q += b.getInt(q + 4)
                }
            }
            if (size <= 0) break
            p += size
        }
        return out
    }

    private fun entry(q: Int, index: Int): ResValue? {
        val flags = b.get(q + 9).toInt()
        val count = b.getInt(q + 12)
        val offsets = q + b.u16(q + 2)
        val offset = when {
            flags and 1 != 0 -> (0 until count).firstOrNull { b.u16(offsets + 4 * it) == index }?.let { b.u16(offsets + 4 * it + 2) * 4 }
            index >= count -> null
            flags and 2 != 0 -> b.u16(offsets + 2 * index).takeIf { it != 0xffff }?.times(4)
            else -> b.getInt(offsets + 4 * index).takeIf { it != -1 }
        } ?: return null
        val e = q + b.getInt(q + 16) + offset
        if (b.u16(e + 2) and 1 != 0) return null
        val v = e + b.u16(e)
        return ResValue(b.get(v + 3).toInt() and 0xff, b.getInt(v + 4), b.u16(q + 20 + 14), b.getInt(q + 20 + 8))
    }
}

/** One APK's zip and manifest. */
internal class Apk(val path: String) {
    private val manifest: List<Element>
    private val dexHeaders: List<ByteBuffer>

    init {
        ZipFile(path).use { zip ->
            manifest = elements(zip.getInputStream(zip.getEntry("AndroidManifest.xml") ?: error("no manifest")).readBytes())
            dexHeaders = zip.entries().toList().filter { Regex("classes\\d*\\.dex").matches(it.name) }
                .map { e -> zip.getInputStream(e).use { it.readNBytes(0x70) }.le() }
        }
    }

    private val root get() = manifest.first { it.name == "manifest" }
    private val application get() = manifest.firstOrNull { it.name == "application" }

    val packageName: String? get() = root.attr("package")?.text
    val versionName: String? get() = root.attr("versionName", ATTR_VERSION_NAME)?.text
    val versionCode: Int? get() = root.attr("versionCode", ATTR_VERSION_CODE)?.text?.toIntOrNull()
    val split: String? get() = root.attr("split")?.text
    val components: Int get() = manifest.count { it.name in COMPONENTS }
    val dexFiles: Int get() = dexHeaders.size
    val classes: Long get() = dexHeaders.sumOf { it.getInt(0x60).toLong() and 0xffffffffL }
    val methods: Long get() = dexHeaders.sumOf { it.getInt(0x58).toLong() and 0xffffffffL }

    private fun table(zip: ZipFile) = zip.getEntry("resources.arsc")?.let { ResourceTable(zip.getInputStream(it).readBytes()) }

    /** Follows references to a final value, preferring the default locale and the highest density. */
    private fun ResourceTable.resolve(id: Int, depth: Int = 0): ResValue? {
        val value = values(id).sortedWith(compareBy<ResValue> { it.locale != 0 }.thenByDescending { it.density % 0xfffe }).firstOrNull()
        return if (value?.type == TYPE_REFERENCE && depth < 4) resolve(value.data, depth + 1) else value
    }

    val label: String?
        get() {
            val attr = application?.attr("label", ATTR_LABEL) ?: return null
            if (attr.type != TYPE_REFERENCE) return attr.raw
            return ZipFile(path).use { zip ->
                table(zip)?.let { t -> t.resolve(attr.data)?.takeIf { it.type == TYPE_STRING }?.let { t.strings[it.data] } }
            }
        }

    val icon: ApplicationIcon?
        get() {
            val attr = application?.attr("icon", ATTR_ICON)?.takeIf { it.type == TYPE_REFERENCE } ?: return null
            return ZipFile(path).use { zip ->
                val table = table(zip) ?: return null
                fun file(id: Int): String? = table.resolve(id)?.takeIf { it.type == TYPE_STRING }?.let { table.strings[it.data] }
                fun bytes(name: String?): ByteArray? =
                    name?.takeIf { !it.endsWith(".xml") }?.let(zip::getEntry)?.let { zip.getInputStream(it).readBytes() }
                val main = file(attr.data) ?: return null
                if (!main.endsWith(".xml")) return bytes(main)?.let(ApplicationIcon::Bitmap)
                val layers = elements(zip.getInputStream(zip.getEntry(main) ?: return null).readBytes())
                fun layer(name: String): IconLayer? {
                    val ref = layers.firstOrNull { it.name == name }?.attr("drawable", ATTR_DRAWABLE) ?: return null
                    val value = if (ref.type == TYPE_REFERENCE) table.resolve(ref.data) ?: return null else ResValue(ref.type, ref.data, 0, 0)
                    return when (value.type) {
                        in 0x1c..0x1f -> IconLayer.Color(value.data.toUInt())
                        TYPE_STRING -> bytes(table.strings[value.data])?.let(IconLayer::Bitmap)
                        else -> null
                    }
                }
                ApplicationIcon.Adaptive(layer("background") ?: return null, layer("foreground") ?: return null)
            }
        }
}

/** The base and split APKs of an inspection; a container's APKs are unpacked, and the one with no split name is the base. */
internal class ApkSetFiles(val base: Apk, val splits: List<Apk>, val format: ContainerFormat?) {
    fun metadata() = ApkMetadata(
        applicationLabel = base.label,
        identity = AppIdentity(base.packageName, base.versionName, base.versionCode),
        bundleKind = format,
        dexFiles = (base.dexFiles + splits.sumOf { it.dexFiles }).toULong(),
        componentCount = base.components.toULong(),
        splitNames = splits.map { it.split.orEmpty() },
        classCount = (base.classes + splits.sumOf { it.classes }).toULong(),
        methodCount = (base.methods + splits.sumOf { it.methods }).toULong(),
    )

    companion object {
        fun open(path: String, splitPaths: List<String>): ApkSetFiles {
            val format = ContainerFormat.entries.firstOrNull { it.name.equals(File(path).extension, ignoreCase = true) }
                ?: return ApkSetFiles(Apk(path), splitPaths.map(::Apk), null)
            val dir = Files.createTempDirectory("solvotix-apks").toFile().apply { deleteOnExit() }
            val apks = ZipFile(path).use { zip ->
                zip.entries().toList().filter { !it.isDirectory && it.name.endsWith(".apk") }.map { entry ->
                    val file = File(dir, entry.name.replace('/', '_')).apply { deleteOnExit() }
                    zip.getInputStream(entry).use { input -> file.outputStream().use { input.copyTo(it) } }
                    Apk(file.path)
                }
            }.sortedBy { it.path }
            val base = apks.firstOrNull { it.split == null } ?: error("no base APK in $path")
            return ApkSetFiles(base, apks - base, format)
        }
    }
}
