/*
 * Renders an editor for one declared option and reports each edit through onChange, picking the
 * widget by the option's type and by whether it lists valid values. Booleans get a toggleable row,
 * enumerated options get one chip per choice, and every other type gets a text field. text() turns
 * the current value into editable text, and parse() turns chip or field text back into a value of
 * the declared type, or null.
 */
package app.solvotix.manager.ui.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.input.KeyboardType

import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.option_not_a_number
import app.solvotix.manager.ui.components.Chip
import app.solvotix.manager.ui.components.ItemText
import app.solvotix.manager.ui.components.TextField
import app.solvotix.manager.ui.theme.Space
import app.solvotix.sdk.OptionDeclaration
import app.solvotix.sdk.OptionType
import app.solvotix.sdk.OptionValue

import org.jetbrains.compose.resources.stringResource

@Composable
fun OptionField(option: OptionDeclaration, value: OptionValue?, onChange: (OptionValue?) -> Unit) {
  val choices = option.validValues
  // The BOOL check comes first, so a boolean option with validValues still shows a switch rather
  // than chips.
  if (option.optionType == OptionType.BOOL) {
    // The whole row is the tap target; the Switch itself only shows the state.
    val checked = (value as? OptionValue.Bool)?.field0 == true
    Row(
        Modifier.fillMaxWidth().toggleable(checked, role = Role.Switch) { onChange(OptionValue.Bool(it)) },
        Arrangement.spacedBy(Space.lg),
        Alignment.CenterVertically,
    ) {
      ItemText(option.title, option.description.takeIf { it.isNotEmpty() }, Modifier.weight(1f))
      Switch(checked = checked, onCheckedChange = null)
    }
  } else if (choices != null) {
    // Enumerated values: one chip each; the current choice is disabled.
    Column(verticalArrangement = Arrangement.spacedBy(Space.sm), horizontalAlignment = Alignment.Start) {
      ItemText(option.title, option.description.takeIf { it.isNotEmpty() })
      FlowRow(horizontalArrangement = Arrangement.spacedBy(Space.sm), verticalArrangement = Arrangement.spacedBy(Space.sm)) {
        // Chips are matched by text form, so a Float value 1.0 (text "1.0") leaves a choice
        // written "1" enabled.
        choices.forEach { choice -> Chip(choice, enabled = value?.text() != choice, onClick = { onChange(parse(option.optionType, choice)) }) }
      }
    }
  } else {
    // Free-text value: only blank or parseable input is passed up; unparseable text shows an
    // error in the field. Blank clears the value.
    var text by remember(option.key) { mutableStateOf(value?.text() ?: "") }
    // Recomputed from the local text on each recomposition so the error below tracks what is
    // typed.
    val parsed = if (text.isBlank()) null else parse(option.optionType, text)
    // The text state is seeded from value only when option.key changes; a later outside change to
    // value for the same key does not rewrite the field.
    TextField(
        value = text,
        onValueChange = {
          text = it
          val next = if (it.isBlank()) null else parse(option.optionType, it)
          if (it.isBlank() || next != null) onChange(next)
        },
        label = option.title,
        modifier = Modifier.fillMaxWidth(),
        supporting = option.description.takeIf { it.isNotEmpty() },
        error = if (text.isNotBlank() && parsed == null) stringResource(Res.string.option_not_a_number) else null,
        keyboardType = when (option.optionType) {
          // BOOL options never reach this branch, so only INT and FLOAT input can fail to parse
          // and show the error.
          OptionType.INT, OptionType.FLOAT -> KeyboardType.Decimal
          else -> KeyboardType.Text
        },
        singleLine = option.optionType != OptionType.STRING_LIST,
    )
  }
}

/** Editable text for an option value; list values join one item per line. */
private fun OptionValue.text(): String = when (this) {
  is OptionValue.Text -> field0
  is OptionValue.Bool -> field0.toString()
  is OptionValue.Int -> field0.toString()
  is OptionValue.Float -> field0.toString()
  is OptionValue.TextList -> field0.joinToString("\n")
  is OptionValue.Path -> field0
}

/** Parse the field's text for the declared type, or null when it isn't a valid value. */
private fun parse(type: OptionType, text: String): OptionValue? = when (type) {
  // String and path text is kept as typed, untrimmed, and never fails.
  OptionType.STRING -> OptionValue.Text(text)
  // Strict: only exactly "true" or "false", with no trimming.
  OptionType.BOOL -> text.toBooleanStrictOrNull()?.let { OptionValue.Bool(it) }
  // "42 " trims to Int(42), while "4.2" gives null.
  OptionType.INT -> text.trim().toLongOrNull()?.let { OptionValue.Int(it) }
  OptionType.FLOAT -> text.trim().toDoubleOrNull()?.let { OptionValue.Float(it) }
  // "a\n\n b " becomes ["a", "b"]; blank lines are dropped, so this never returns null.
  OptionType.STRING_LIST -> OptionValue.TextList(text.lines().map(String::trim).filter(String::isNotEmpty))
  OptionType.PATH -> OptionValue.Path(text)
}
