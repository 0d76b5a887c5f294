/*
 * Declares two values, Opener and Opened, with no behaviour attached.
 */
package app.solvotix.manager.ui.nav

enum class ContainerEnd { Opener, Opened }
