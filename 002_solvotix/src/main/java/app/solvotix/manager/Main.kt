/*
 * Starts the desktop manager. It builds the AppGraph over a folder in the user's home and hands
 * any source files, whether given as arguments or opened later by the OS, to sourceImports. It
 * then shows one window whose theme follows the saved settings.
 */
package app.solvotix.manager

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.window.Window
import androidx.compose.ui.window.application
import app.solvotix.manager.platform.DwmApi
import app.solvotix.manager.platform.openedFiles
import app.solvotix.manager.platform.sourceInput
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.app_name
import app.solvotix.manager.ui.SolvotixApp
import app.solvotix.manager.ui.theme.solvotixColors
import com.sun.jna.Native
import com.sun.jna.Pointer
import com.sun.jna.ptr.IntByReference
import io.github.vinceglb.filekit.PlatformFile
import java.io.File
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource

/**
 * Starts the manager over its data folder in the user's home. A `.solvotix` file named on the
 * command line, or handed over by the OS later, is opened as a source import.
 */
fun main(args: Array<String>) {
    // The data folder is always user.home/.solvotix-manager; every store and subfolder of the
    // graph sits under it.
    val graph = AppGraph(PlatformFile(File(System.getProperty("user.home"), ".solvotix-manager")))
    args.toList().sourceInput()?.let(graph.sourceImports::open)
    // Collected on the graph's scope, which nothing here cancels, so files opened while the window
    // is up keep arriving until the process ends.
    graph.scope.launch { openedFiles().collect { files -> files.sourceInput()?.let(graph.sourceImports::open) } }
    application {
        // Closing the window ends the Compose application.
        Window(onCloseRequest = ::exitApplication, title = stringResource(Res.string.app_name)) {
            val settings by graph.settings.settings.collectAsState()
            // Recomputed whenever the settings or the system theme change; it feeds both the title
            // bar and the colour scheme.
            val dark = settings.theme.dark(isSystemInDarkTheme())
            // Windows draws the title bar itself; DWM's immersive dark mode (attribute 20) makes it follow the theme.
            if (System.getProperty("os.name").startsWith("Windows")) {
                // Keyed on dark, so the native call runs again only when the theme flips.
                LaunchedEffect(dark) {
                    // dwmapi is loaded through JNA each time the effect runs. The last argument,
                    // 4, is the byte size of the int value passed by reference.
                    Native.load("dwmapi", DwmApi::class.java)
                        .DwmSetWindowAttribute(Pointer(window.windowHandle), 20, IntByReference(if (dark) 1 else 0), 4)
                }
            }
            SolvotixApp(graph, solvotixColors(dark, settings.dynamicColor))
        }
    }
}
