/*
 * Describes one dialog button: its text, click handler, and flags for destructive styling and
 * whether it is enabled.
 */
package app.solvotix.manager.ui.components

data class DialogAction(val label:String,val onClick:()->Unit,val destructive:Boolean=false,val enabled:Boolean=true)
