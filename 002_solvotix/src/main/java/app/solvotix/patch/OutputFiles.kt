/*
 * Reaches the patch output through native calls, each passing this object's component name.
 * OutputRuntime's instance uses null, and component(name) returns a view scoped to one component.
 */
package app.solvotix.patch

import app.solvotix.patch.native_.outputComponents
import app.solvotix.patch.native_.outputPath
import app.solvotix.patch.native_.outputReplace
import java.io.File

class OutputFiles internal constructor(private val componentName: String?) {
    fun components(): List<String> = outputComponents()

    fun component(name: String): OutputFiles = OutputFiles(name)

    val file: File
        get() = File(outputPath(componentName))

    fun replace(replacement: File) {
        outputReplace(componentName, replacement.path)
    }
}
