package app.solvotix.manager

import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Writes an APK to [file] whose binary manifest names [packageName] at [versionName] and [versionCode]. */
fun writeTestApk(file: File, packageName: String, versionName: String, versionCode: Int = 1): File {
    ZipOutputStream(file.outputStream()).use { zip ->
        zip.putNextEntry(ZipEntry("AndroidManifest.xml"))
        zip.write(manifest(packageName, versionName, versionCode))
        zip.closeEntry()
    }
    return file
}

/** A binary XML document holding one `<manifest>` start tag. */
private fun manifest(packageName: String, versionName: String, versionCode: Int): ByteArray {
    val strings = listOf("manifest", "package", "versionName", "versionCode", packageName, versionName)
    val data = ByteArrayOutputStream()
    val offsets = strings.map { s ->
        val bytes = s.toByteArray()
        data.size().also { data.write(s.length); data.write(bytes.size); data.write(bytes); data.write(0) }
    }
    while (data.size() % 4 != 0) data.write(0)
    val poolHeader = 28 + 4 * strings.size
    val pool = le(poolHeader + data.size()).apply {
        putShort(1); putShort(28); putInt(capacity()); putInt(strings.size); putInt(0); putInt(0x100)
        putInt(poolHeader); putInt(0); offsets.forEach(::putInt); put(data.toByteArray())
    }
    // Attributes: package and versionName as strings (type 3), versionCode as a decimal int (type 0x10).
    val attrs = listOf(Triple(1, 4, 3), Triple(2, 5, 3), Triple(3, -1, 0x10))
    val element = le(36 + 20 * attrs.size).apply {
        putShort(0x0102); putShort(16); putInt(capacity()); putInt(1); putInt(-1)
        putInt(-1); putInt(0); putShort(20); putShort(20); putShort(attrs.size.toShort()); putShort(0); putShort(0); putShort(0)
        for ((name, raw, type) in attrs) {
            putInt(-1); putInt(name); putInt(raw); putShort(8); put(0); put(type.toByte())
            putInt(if (type == 3) raw else versionCode)
        }
    }
    val size = 8 + pool.capacity() + element.capacity()
    return le(size).apply { putShort(3); putShort(8); putInt(size); put(pool.array()); put(element.array()) }.array()
}

private fun le(size: Int) = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN)
