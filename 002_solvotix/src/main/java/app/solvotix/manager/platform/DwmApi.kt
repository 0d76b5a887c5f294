/*
 * Declares a JNA stdcall binding to the Windows DWM function that sets a window attribute.
 */
package app.solvotix.manager.platform

import com.sun.jna.Pointer
import com.sun.jna.ptr.IntByReference
import com.sun.jna.win32.StdCallLibrary

internal interface DwmApi : StdCallLibrary {
    /**
     * Returns an HRESULT, where zero means success; size is the byte count of value, which is four
     * for an int.
     */
    fun DwmSetWindowAttribute(
        window: Pointer,
        attribute: Int,
        value: IntByReference,
        size: Int,
    ): Int
}
