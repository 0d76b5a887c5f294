/*
 * Hosts the modal surfaces: a dialog, a confirmation dialog built on it, and a bottom sheet.
 * Dialog wraps BasicAlertDialog in its own rounded Surface. It stacks icon, title, message,
 * scrolling content and a row of text buttons drawn with this package's Button. ConfirmDialog only
 * fills that layout with a cancel and a destructive confirm action. Sheet puts a title and
 * optional body above the caller's content inside ModalBottomSheet.
 */
package app.solvotix.manager.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.cancel
import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Radius
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space

import org.jetbrains.compose.resources.stringResource

/**
 * A dialog: the [icon] over the [title] and [message], then [content], then the [actions] as
 * text buttons at the end, the last one being the main one.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Dialog(
    title: String,
    onDismiss: () -> Unit,
    icon: ImageVector? = null,
    message: String? = null,
    actions: List<DialogAction> = emptyList(),
    content: @Composable ColumnScope.() -> Unit = {},
) {
    BasicAlertDialog(onDismissRequest = onDismiss) {
        // The 280 to 560 dp range bounds the dialog's width whatever its content. The container
        // color and xl corners are set here because BasicAlertDialog draws no container of its
        // own.
        Surface(
            Modifier.widthIn(min = 280.dp, max = 560.dp),
            shape = RoundedCornerShape(Radius.xl),
            color = MaterialTheme.colorScheme.surfaceContainerHigh,
        ) {
            Column(
                Modifier.padding(Space.xl),
                verticalArrangement = Arrangement.spacedBy(Space.lg),
            ) {
                if (icon != null) {
                    Icon(
                        icon,
                        contentDescription = null,
                        modifier = Modifier.size(Sizes.iconMd).align(Alignment.CenterHorizontally),
                        tint = MaterialTheme.colorScheme.secondary,
                    )
                }
                // The title is centered only when there is an icon, so it lines up under the
                // centered icon; without one it stays start-aligned.
                Text(
                    title,
                    Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.headlineSmall,
                    color = MaterialTheme.colorScheme.onSurface,
                    textAlign = if (icon != null) androidx.compose.ui.text.style.TextAlign.Center else null,
                )
                message?.let {
                    Text(it, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
                // weight with fill false lets the content take only the height it needs, but no
                // more than the other parts leave. verticalScroll scrolls the rest, so long
                // content cannot push the actions out of the dialog.
                Column(
                    Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(Space.md),
                    content = content,
                )
                if (actions.isNotEmpty()) {
                    // Actions keep their list order and are end-aligned, so the last one lands at
                    // the far end. Each honors its own enabled and destructive flags.
                    Row(
                        Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(Space.sm, Alignment.End),
                    ) {
                        actions.forEach { action ->
                            Button(
                                action.label,
                                action.onClick,
                                style = ButtonStyle.Text,
                                size = ButtonSize.Medium,
                                enabled = action.enabled,
                                destructive = action.destructive,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Asks to confirm one act: confirming calls [onConfirm], cancelling or dismissing calls
 * [onDismiss].
 */
@Composable
fun ConfirmDialog(
    title: String,
    body: String,
    icon: ImageVector,
    confirm: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) = Dialog(
    title = title,
    onDismiss = onDismiss,
    icon = icon,
    message = body,
    actions = listOf(
        DialogAction(stringResource(Res.string.cancel), onDismiss),
        DialogAction(confirm, onConfirm, destructive = true),
    ),
)

/** A modal bottom sheet with a [title], an optional [body] line, and [content] below them. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Sheet(
    title: String,
    onDismiss: () -> Unit,
    body: String? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
    ) {
        // Title, body and content share one scrolling column, so the title scrolls away with long
        // content. The xxl bottom padding keeps the last item clear of the sheet's lower edge.
        Column(
            Modifier
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(start = Layout.margin, end = Layout.margin, bottom = Space.xxl),
            verticalArrangement = Arrangement.spacedBy(Space.md),
        ) {
            Text(title, style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onSurface)
            body?.let {
                Text(it, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            }
            // content runs in this column's scope, so its children get the same md spacing as the
            // title and body.
            content()
        }
    }
}
