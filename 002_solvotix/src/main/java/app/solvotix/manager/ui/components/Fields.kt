/*
 * Wraps the Material 3 text fields in two forms: a labelled outlined field and a pill-shaped
 * search field. TextField maps error, description and onDone onto the outlined field's supporting
 * text, error flag and keyboard action. SearchBar keeps its own focus flag and reports a combined
 * searching state upward. Its clear button is this package's IconButton, so it shows its
 * description as a word too.
 */
package app.solvotix.manager.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType

import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.clear_search
import app.solvotix.manager.ui.theme.Sizes

import org.jetbrains.compose.resources.stringResource

/**
 * A labelled text field. [error] replaces the [description] below it and marks the field;
 * [onDone], when given, runs on the keyboard's Done.
 */
@Composable
fun TextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    description: String? = null,
    error: String? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    singleLine: Boolean = true,
    onDone: (() -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
) {
    // With neither error nor description the supporting slot is null and nothing is drawn below
    // the field. Without onDone the keyboard keeps its default action and no Done handler is
    // installed.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        label = { Text(label) },
        trailingIcon = trailingIcon,
        supportingText = (error ?: description)?.let { { Text(it) } },
        isError = error != null,
        keyboardOptions = KeyboardOptions(
            keyboardType = keyboardType,
            imeAction = if (onDone != null) ImeAction.Done else ImeAction.Default,
        ),
        keyboardActions = KeyboardActions(onDone = onDone?.let { done -> { done() } }),
        singleLine = singleLine,
    )
}

/**
 * A rounded search field with a [placeholder]. [onSearchingChange] hears when the field gains
 * or loses focus; a clear button empties a non-empty query.
 */
@Composable
fun SearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    onSearchingChange: (Boolean) -> Unit = {},
) {
    // focused lives only in this composition and is set by onFocusChanged below.
    var focused by remember { mutableStateOf(false) }
    // Searching lasts while the field is focused or still holds a query.
    val searching = focused || query.isNotEmpty()
    // Keyed on searching, the effect calls back once on first composition and then only when the
    // combined state flips, not on every keystroke. For example, after typing and leaving the
    // field, searching stays true until the query is emptied.
    LaunchedEffect(searching) { onSearchingChange(searching) }
    val colors = MaterialTheme.colorScheme
    // Fully qualified because this file's own TextField shadows the Material one. Transparent
    // indicator colors remove the underline. Clearing empties the query but leaves focus, so
    // searching stays on while the field is focused.
    androidx.compose.material3.TextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier
            .height(Sizes.searchBar)
            .onFocusChanged { focused = it.isFocused },
        placeholder = { Text(placeholder, maxLines = 1) },
        leadingIcon = { Icon(Icons.search, contentDescription = null, Modifier.size(Sizes.iconSm)) },
        trailingIcon = if (query.isNotEmpty()) {
            { IconButton(Icons.close, stringResource(Res.string.clear_search), { onQueryChange("") }) }
        } else null,
        singleLine = true,
        shape = CircleShape,
        colors = TextFieldDefaults.colors(
            focusedContainerColor = colors.surfaceContainerHigh,
            unfocusedContainerColor = colors.surfaceContainerHigh,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
        ),
    )
}
