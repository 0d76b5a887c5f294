/*
 * Describes an opened APK with its split paths; close it after use.
 */
package app.solvotix.manager.sdk

import app.solvotix.sdk.ApkMetadata
import app.solvotix.sdk.ApplicationIcon

interface ApkArchive : AutoCloseable {
    val metadata: ApkMetadata
    
    val basePath: String
    
    val splitPaths: List<String>
    
    fun icon(): ApplicationIcon?
}
