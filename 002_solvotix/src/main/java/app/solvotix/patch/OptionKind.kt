/*
 * Lists the value kinds an Option can declare through its kind field.
 */
package app.solvotix.patch

enum class OptionKind { STRING, BOOL, INT, FLOAT, STRING_LIST, PATH }
