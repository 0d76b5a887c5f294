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
import app.solvotix.manager.resources.option_missing
import app.solvotix.manager.resources.option_not_a_bool
import app.solvotix.manager.resources.option_not_a_number
import app.solvotix.manager.resources.option_not_allowed
import app.solvotix.manager.resources.option_not_whole
import app.solvotix.manager.resources.option_outdated
import app.solvotix.manager.ui.components.Chip
import app.solvotix.manager.ui.components.ItemText
import app.solvotix.manager.ui.components.TextField
import app.solvotix.manager.ui.theme.Space
import app.solvotix.sdk.OptionDeclaration
import app.solvotix.sdk.OptionProblem
import app.solvotix.sdk.OptionText
import app.solvotix.sdk.OptionType
import app.solvotix.sdk.OptionValue
import app.solvotix.sdk.optionText
import app.solvotix.sdk.parseOption

import org.jetbrains.compose.resources.stringResource

/**
 * The editor for one option: a switch for a boolean option, a row of chips for
 * one with a fixed set of valid values, and a text field for the rest.
 *
 * The text field keeps its own copy of what has been typed, so input that does
 * not parse yet stays editable; a value is reported only once it parses, and a
 * blank field is reported as `null`.
 *
 * @param option the option's declaration
 * @param text the title and description shown for the switch and the chips
 * @param value its current value, `null` where it is unset
 * @param onChange receives a parsed value, or `null` for a blank field
 */
@Composable
public fun OptionField(
    option: OptionDeclaration,
    text: OptionText,
    value: OptionValue?,
    onChange: (OptionValue?) -> Unit,
) {
    val choices = option.validValues

    if (option.optionType == OptionType.BOOL) {
        // An unset option, or a value of another kind, shows as off.
        val checked = (value as? OptionValue.Bool)?.field0 ?: false

        Row(
            modifier = Modifier.fillMaxWidth().toggleable(
                value = checked,
                role = Role.Switch,
                onValueChange = { onChange(OptionValue.Bool(it)) },
            ),
            horizontalArrangement = Arrangement.spacedBy(Space.lg),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ItemText(text.title, text.description.ifEmpty { null }, Modifier.weight(1f))
            // With onCheckedChange null, a tap is handled once, by the toggleable row, which also
            // carries the switch role.
            Switch(checked, onCheckedChange = null)
        }
    } else if (choices != null) {
        Column(
            verticalArrangement = Arrangement.spacedBy(Space.sm),
            horizontalAlignment = Alignment.Start,
        ) {
            ItemText(text.title, text.description.ifEmpty { null })

            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(Space.sm),
                verticalArrangement = Arrangement.spacedBy(Space.sm),
            ) {
                for (choice in choices) {
                    // A choice is parsed like typed text, and one that fails to parse sends null,
                    // which clears the option.
                    Chip(
                        label = choice,
                        selected = value?.let(::optionText) == choice,
                        onClick = { onChange(option.read(choice).value) },
                    )
                }
            }
        }
    } else {
        // The raw text, kept so that input which does not parse yet can still
        // be edited.
        var typed by remember(option.key) { mutableStateOf(value?.let(::optionText) ?: "") }
        // The typed text is reset only when the option key changes, so a new value for the same
        // key does not replace what has been typed. The error comes from that text on every
        // recomposition. A blank field shows no error, since blank means unset.
        val problem = if (typed.isNotBlank()) option.read(typed).problem else null

        TextField(
            value = typed,
            onValueChange = { newText: String ->
                typed = newText

                if (newText.isBlank()) {
                    // A blank field clears the option instead of being parsed.
                    onChange(null)
                } else {
                    // Text that does not parse reports nothing, so the caller keeps the last
                    // parsed value while the field shows the problem.
                    option.read(newText).value?.let(onChange)
                }
            },
            label = option.title,
            modifier = Modifier.fillMaxWidth(),
            description = option.description.ifEmpty { null },
            error = problem?.text(),
            keyboardType = when (option.optionType) {
                // Both numeric kinds get the decimal keyboard, and parsing reports a fraction for
                // an integer option as NotAnInteger.
                OptionType.INT, OptionType.FLOAT -> KeyboardType.Decimal
                else -> KeyboardType.Text
            },
            singleLine = option.optionType != OptionType.STRING_LIST,
        )
    }
}

/**
 * Parses [text] against this option: the value when it parses, and the
 * problem when it does not.
 */
private fun OptionDeclaration.read(text: String): Reading = try {
    // parseOption signals a bad value by throwing OptionProblem, and any other exception
    // propagates to the caller.
    Reading(parseOption(this, text), null)
} catch (problem: OptionProblem) {
    Reading(null, problem)
}

private data class Reading(val value: OptionValue?, val problem: OptionProblem?)

@Composable
private fun OptionProblem.text(): String = when (this) {
    OptionProblem.Undeclared -> stringResource(Res.string.option_outdated)
    OptionProblem.Missing -> stringResource(Res.string.option_missing)
    OptionProblem.NotABool -> stringResource(Res.string.option_not_a_bool)
    OptionProblem.NotANumber -> stringResource(Res.string.option_not_a_number)
    OptionProblem.NotAnInteger -> stringResource(Res.string.option_not_whole)
    is OptionProblem.NotAllowed ->
        stringResource(Res.string.option_not_allowed, allowed.joinToString())
    is OptionProblem.WrongType -> stringResource(Res.string.option_outdated)
}
