/*
 * Keeps one serializable value in a JSON file and mirrors it in a `StateFlow`. Reads happen only
 * at construction. Each `update` runs under a mutex, so concurrent callers apply their transforms
 * one at a time to the latest value.
 */
package app.solvotix.manager.data

import io.github.vinceglb.filekit.PlatformFile
import io.github.vinceglb.filekit.div
import io.github.vinceglb.filekit.path
import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

/**
 * Fields the file has but the type lacks are skipped, and default values are still written out.
 */
private val StoreJson = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}

/**
 * One value kept as a JSON file named [name] in [directory]. The file is read once, when the store
 * is made (a missing file gives [default]); each [update] writes the whole value back, through a
 * temporary file that replaces the old one.
 */
class JsonStore<T>(
    directory: PlatformFile,
    name: String,
    private val serializer: KSerializer<T>,
    default: T,
) {
    /**
     * Resolves to a `java.io.File` so that the JVM file and NIO move calls can work on it.
     */
    private val file = File((directory / name).path)
    private val lock = Mutex()
    /**
     * The file is read and decoded on the constructing thread; malformed JSON throws from the
     * constructor.
     */
    private val current = MutableStateFlow(
        if (file.isFile) StoreJson.decodeFromString(serializer, file.readText()) else default,
    )

    val state: StateFlow<T> = current.asStateFlow()

    /** Applies [transform] to the stored value, saves the result and returns it. */
    suspend fun update(transform: (T) -> T): T = lock.withLock {
        // The transform runs inside the lock, so it always sees the result of the previous update.
        val next = transform(current.value)
        // Equality is by value, so a transform that changes nothing causes no write and no new
        // state emission.
        if (next != current.value) {
            withContext(Dispatchers.IO) {
                file.parentFile?.mkdirs()
                // The new content goes to a sibling ".part" file first, so a failed write leaves
                // the old file in place.
                val part = File(file.path + ".part")
                part.writeText(StoreJson.encodeToString(serializer, next))
                // `REPLACE_EXISTING` lets the part file take the place of the old file in a single
                // move.
                Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING)
            }
            // The state changes only after the file is saved; if writing throws, the state keeps
            // its old value.
            current.value = next
        }
        next
    }
}
