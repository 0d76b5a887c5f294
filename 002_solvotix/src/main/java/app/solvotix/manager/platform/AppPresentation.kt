/*
 * Carries an app's label and encoded icon bytes; either may be null.
 */
package app.solvotix.manager.platform

class AppPresentation(val label: String?, val icon: ByteArray?)
