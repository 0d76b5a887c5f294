/*
 * Builds the appearance part of the settings list and the two pick-one dialogs its rows lead to.
 * appearanceSection adds a titled group of rows to a lazy list. The language and theme rows only
 * call the supplied callbacks, so the caller decides when ThemeDialog or LanguageDialog is shown,
 * while the dynamic color switch writes straight through the view model. Each dialog lists every
 * option, marks the one equal to the current value and reports a tap through onChoose, while
 * Cancel and dismissal both go to onDismiss. languageLabel and Theme.label give rows and dialogs
 * the same display text.
 */
package app.solvotix.manager.ui.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import app.solvotix.manager.data.Settings
import app.solvotix.manager.data.Theme
import app.solvotix.manager.managerLanguages
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.cancel
import app.solvotix.manager.resources.settings_appearance
import app.solvotix.manager.resources.settings_dynamic_color
import app.solvotix.manager.resources.settings_dynamic_color_supporting
import app.solvotix.manager.resources.settings_language
import app.solvotix.manager.resources.settings_language_system
import app.solvotix.manager.resources.settings_theme
import app.solvotix.manager.resources.settings_theme_dark
import app.solvotix.manager.resources.settings_theme_light
import app.solvotix.manager.resources.settings_theme_system
import app.solvotix.manager.ui.components.Dialog
import app.solvotix.manager.ui.components.DialogAction
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.ItemGroup
import app.solvotix.manager.ui.components.SelectedMark
import app.solvotix.manager.ui.components.SwitchItem
import app.solvotix.manager.ui.components.itemGroup
import app.solvotix.manager.ui.theme.dynamicColorAvailable
import org.jetbrains.compose.resources.stringResource
import java.util.Locale

fun LazyListScope.appearanceSection(
    viewModel: SettingsViewModel,
    settings: Settings,
    onChooseLanguage: () -> Unit,
    onChooseTheme: () -> Unit,
) {
    pageSection(Res.string.settings_appearance)
    itemGroup {
        // The shape is handed in by itemGroup, so each row draws with whatever shape the group
        // assigns to it rather than choosing its own.
        item { shape: Shape ->
            GroupedItem(
                title = stringResource(Res.string.settings_language),
                supporting = languageLabel(settings.language),
                icon = Icons.languages,
                shape = shape,
                onClick = onChooseLanguage,
            ) {
                // The chevron is decorative, so a null content description keeps screen readers
                // from announcing it.
                Icon(Icons.chevronRight, contentDescription = null)
            }
        }
        item { shape: Shape ->
            GroupedItem(
                title = stringResource(Res.string.settings_theme),
                supporting = settings.theme.label(),
                icon = Icons.sunMoon,
                shape = shape,
                onClick = onChooseTheme,
            ) {
                Icon(Icons.chevronRight, contentDescription = null)
            }
        }
        // The switch row is added only when dynamicColorAvailable is true, so the group holds
        // either two or three rows.
        if (dynamicColorAvailable) {
            item { shape: Shape ->
                SwitchItem(
                    title = stringResource(Res.string.settings_dynamic_color),
                    checked = settings.dynamicColor,
                    onCheckedChange = viewModel::setDynamicColor,
                    shape = shape,
                    supporting = stringResource(Res.string.settings_dynamic_color_supporting),
                    icon = Icons.palette,
                )
            }
        }
    }
}

@Composable
fun ThemeDialog(
    current: Theme,
    onChoose: (Theme) -> Unit,
    onDismiss: () -> Unit,
) {
    Dialog(
        title = stringResource(Res.string.settings_theme),
        icon = Icons.sunMoon,
        actions = listOf(DialogAction(stringResource(Res.string.cancel), onDismiss)),
        onDismiss = onDismiss,
    ) {
        ItemGroup(modifier = Modifier.fillMaxWidth()) {
            // Theme.entries yields one row per constant in declaration order, so a new Theme
            // constant shows up here without changes here, though Theme.label still needs a branch
            // for it.
            Theme.entries.forEach { theme ->
                item { shape: Shape ->
                    GroupedItem(
                        title = theme.label(),
                        shape = shape,
                        onClick = { onChoose(theme) },
                    ) {
                        // Since current is a single non-null Theme, exactly one row carries the
                        // mark.
                        if (theme == current) {
                            SelectedMark()
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun LanguageDialog(
    current: String?,
    onChoose: (String?) -> Unit,
    onDismiss: () -> Unit,
) {
    Dialog(
        title = stringResource(Res.string.settings_language),
        icon = Icons.languages,
        actions = listOf(DialogAction(stringResource(Res.string.cancel), onDismiss)),
        onDismiss = onDismiss,
    ) {
        ItemGroup(modifier = Modifier.fillMaxWidth()) {
            // null stands for following the system language
            val options: List<String?> = listOf(null) + managerLanguages
            // Rows appear with the system entry first, then managerLanguages in its own order.
            options.forEach { tag ->
                item { shape: Shape ->
                    GroupedItem(
                        title = languageLabel(tag),
                        shape = shape,
                        onClick = { onChoose(tag) },
                    ) {
                        // This is plain string equality, so a null current marks the system row,
                        // and a stored tag that is not in managerLanguages leaves every row
                        // unmarked.
                        if (tag == current) {
                            SelectedMark()
                        }
                    }
                }
            }
        }
    }
}

/**
 * `null` is the system pseudo-entry; otherwise the locale renders its own name in itself,
 * with the first letter title-cased.
 */
@Composable
private fun languageLabel(tag: String?): String {
    if (tag == null) return stringResource(Res.string.settings_language_system)
    // forLanguageTag parses a language tag such as "fr" or "pt-BR" into a Locale, which is then
    // used both as the language to describe and the language to describe it in.
    val locale = Locale.forLanguageTag(tag)
    // For "fr" the locale names itself "français", and title-casing the first character with
    // French rules gives "Français", so each language shows in its own script.
    return locale.getDisplayName(locale).replaceFirstChar { it.titlecase(locale) }
}

@Composable
private fun Theme.label(): String = stringResource(
    when (this) {
        // The when has no else branch, so adding a Theme constant stops compilation until it is
        // mapped to a string here.
        Theme.System -> Res.string.settings_theme_system
        Theme.Light -> Res.string.settings_theme_light
        Theme.Dark -> Res.string.settings_theme_dark
    }
)
