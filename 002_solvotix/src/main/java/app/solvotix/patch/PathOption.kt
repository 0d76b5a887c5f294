/*
 * Option whose value is the native path stored for its key, wrapped with that key, or null when
 * the lookup returns null.
 */
package app.solvotix.patch

import app.solvotix.patch.native_.optionGetPath
import app.solvotix.patch.settings.StringRef

/** An option read as a path. */
class PathOption internal constructor(
    key: String,
    title: StringRef,
    description: StringRef?,
    required: Boolean,
) : Option<OptionPath>(key, title, description, required, OptionKind.PATH, null, null, null) {

    override fun read(): OptionPath? = optionGetPath(key)?.let { OptionPath(it, key) }
}
