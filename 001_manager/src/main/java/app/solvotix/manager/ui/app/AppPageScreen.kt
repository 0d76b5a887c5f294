/*
 * Renders the page for one managed app from the flows of AppPageViewModel and its session: the
 * app, the chosen source, the patch editor, the target versions, the mount flag, the builds and
 * the task state are all collected with lifecycle awareness, and the page redraws on each change.
 * A scrolling column lists one PatchedSection per build, then the patch card and the source file
 * group, above a bottom bar whose button starts a run. Two remembered flags decide whether the
 * source sheet or the removal confirm is open. Those dialogs and the replace dialog are drawn at
 * the screen root, outside the scrolling column, and every build action goes through
 * viewModel.tasks.
 */
package app.solvotix.manager.ui.app

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.solvotix.manager.data.PatchedAppKey
import app.solvotix.manager.resources.Res
import app.solvotix.manager.resources.app_file
import app.solvotix.manager.resources.app_more
import app.solvotix.manager.resources.app_mount
import app.solvotix.manager.resources.app_mount_supporting
import app.solvotix.manager.resources.app_not_installed
import app.solvotix.manager.resources.app_patch
import app.solvotix.manager.resources.app_patch_again
import app.solvotix.manager.resources.app_patched
import app.solvotix.manager.resources.app_patched_mount
import app.solvotix.manager.resources.app_patches
import app.solvotix.manager.resources.mount_not_installed
import app.solvotix.manager.resources.mount_off
import app.solvotix.manager.resources.mount_on
import app.solvotix.manager.resources.mount_updated
import app.solvotix.manager.resources.patched_debug
import app.solvotix.manager.resources.patched_debug_supporting
import app.solvotix.manager.resources.patched_open
import app.solvotix.manager.resources.patched_remove
import app.solvotix.manager.resources.patched_summary
import app.solvotix.manager.resources.remove
import app.solvotix.manager.resources.remove_body
import app.solvotix.manager.resources.remove_body_mounted
import app.solvotix.manager.resources.remove_title
import app.solvotix.manager.ui.ArtifactTask
import app.solvotix.manager.ui.ReplaceDialog
import app.solvotix.manager.ui.deliverIcon
import app.solvotix.manager.ui.deliverLabel
import app.solvotix.manager.ui.shareLabel
import app.solvotix.manager.ui.versionLabel
import app.solvotix.manager.ui.components.AppHeader
import app.solvotix.manager.ui.components.BottomBarLayout
import app.solvotix.manager.ui.components.Button
import app.solvotix.manager.ui.components.ConfirmDialog
import app.solvotix.manager.ui.components.GroupedItem
import app.solvotix.manager.ui.components.Icons
import app.solvotix.manager.ui.components.ItemGroup
import app.solvotix.manager.ui.components.PatchesCard
import app.solvotix.manager.ui.components.SectionLabel
import app.solvotix.manager.ui.components.Spinner
import app.solvotix.manager.ui.components.SwitchItem
import app.solvotix.manager.ui.components.TopBar
import app.solvotix.manager.ui.nav.ContainerEnd
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.nav.SharedKeys
import app.solvotix.manager.ui.nav.sharedContainer
import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Radius
import app.solvotix.manager.ui.theme.Space
import app.solvotix.sdk.InstallMethod
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

/**
 * The number of enabled patch names shown as chips before the rest collapse into a count. With 6
 * enabled patches, 4 names are shown and the more label gets 2.
 */
private const val PreviewChips = 4

/**
 * A managed app: its patched builds on top, then the patch selection and
 * the source APK, with a bottom bar that starts a patch run.
 */
@Composable
fun AppPageScreen(
    viewModel: AppPageViewModel,
    onBack: () -> Unit,
    onSelectPatches: () -> Unit,
    onRun: (Route.Run) -> Unit,
) {
    // The session supplies the per-app selection state: app, source, editor, versions and mount.
    // The builds, the mount capability and the task flags come from the view model itself.
    val session = viewModel.session
    val app by session.app.collectAsStateWithLifecycle()
    val source by session.source.collectAsStateWithLifecycle()
    val editor by session.editor.collectAsStateWithLifecycle()
    val versions by session.versions.collectAsStateWithLifecycle()
    val mount by session.mount.collectAsStateWithLifecycle()
    val builds by viewModel.builds.collectAsStateWithLifecycle()
    val canMount by viewModel.canMount.collectAsStateWithLifecycle()
    // busy is null only when no task is running. The bottom button checks it here, and each
    // PatchedSection collects it again.
    val busy by viewModel.tasks.busy.collectAsStateWithLifecycle()
    val updatingPatches by viewModel.updatingPatches.collectAsStateWithLifecycle()

    val presence by viewModel.presence.collectAsStateWithLifecycle()
    // These use remember, not rememberSaveable, so an open sheet or a pending confirm resets if
    // this composition is recreated.
    var choosingSource by remember { mutableStateOf(false) }
    // Holds the key of the build waiting for removal confirmation, and null means no confirm is
    // open. The dialog is found by matching this key against builds, so it disappears by itself
    // once that build leaves the list.
    var removing by remember { mutableStateOf<PatchedAppKey?>(null) }

    // Asked once before a run, if the view model says it should be.
    val requestRunPermissions = rememberRunPermissionRequest(
        ask = viewModel::shouldAskRunPermissions,
        asked = viewModel::runPermissionsAsked,
    )

    // The background is applied before the status bar inset padding, so the container colour
    // extends under the status bar while the content starts below it. The shared container is
    // keyed by SharedKeys.app on the package name.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .sharedContainer(
                key = SharedKeys.app(app.packageName),
                shape = RoundedCornerShape(Radius.xl),
                end = ContainerEnd.Opened,
            )
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .windowInsetsPadding(WindowInsets.statusBars),
    ) {
        // TopBar is drawn after AppHeader inside the Box, so it sits on top of the header.
        Box {
            // When presence is null, no label is passed to the header.
            AppHeader(app, presence?.label())
            TopBar(null, onBack = onBack)
        }
        // The button asks for run permissions first and then calls viewModel.run(), navigating
        // only when that returns a route. Its label switches to the patch-again text once any
        // build exists.
        BottomBarLayout(
            bottomBar = {
                Button(
                    text = stringResource(
                        if (builds.isNotEmpty()) Res.string.app_patch_again else Res.string.app_patch,
                    ),
                    onClick = {
                        requestRunPermissions()
                        viewModel.run()?.let(onRun)
                    },
                    icon = Icons.hammer,
                    // No run while a task or a patch update is in flight, or
                    // without a runnable selection and a source.
                    enabled = busy == null && !updatingPatches &&
                            editor?.runnable == true && source != null,
                    modifier = Modifier.weight(1F),
                )
            },
            modifier = Modifier
                .weight(1F)
                .fillMaxWidth()
                .clip(Radius.md.let {
                    // Only the top corners use Radius.md, so the bottom area rounds over the
                    // container colour above it while its bottom edge stays square.
                    RoundedCornerShape(topStart = it, topEnd = it)
                })
                .background(MaterialTheme.colorScheme.surface),
        ) { padding ->
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(padding)
                    .padding(
                        start = Layout.margin,
                        top = Space.xxl,
                        end = Layout.margin,
                        bottom = Space.lg,
                    ),
                verticalArrangement = Arrangement.spacedBy(Space.md),
            ) {
                // Builds come first, above the patch selection. Each section's remove action only
                // stores that build's key in removing and does not open a dialog inside the
                // section.
                builds.forEach { build ->
                    PatchedSection(build, viewModel, onRemove = { removing = build.app.key })
                }

                // The patch card appears only once editor is non-null. Until then, only the
                // section label is shown.
                SectionLabel(stringResource(Res.string.app_patches))
                editor?.let { editor ->
                    val enabled = editor.enabled
                    val counts = patchCounts(editor)
                    val preset = presetLabel(editor.preset)
                    // First N as names, the rest collapsed into "+ M more".
                    val names = enabled.take(PreviewChips).map { it.meta.spec.name }
                    // This is the overflow beyond PreviewChips, and it stays null when 4 or fewer
                    // patches are enabled, so no more label appears. For example, 7 enabled
                    // patches give the first 4 names and more = 3.
                    val more = (enabled.size - PreviewChips).takeIf { it > 0 }
                    PatchesCard(
                        actionLabel = counts,
                        preset = preset,
                        chips = names,
                        moreLabel = more?.let { stringResource(Res.string.app_more, it) },
                        onClick = onSelectPatches,
                        // Points at the first patch still missing options.
                        note = editor.incomplete.firstOrNull()?.missingOptionsNote(),
                    )
                }

                // The source row appears only when a source has been chosen. Its supporting text
                // gets the first entry of versions, or null when that list is empty, and tapping
                // it opens the sheet through choosingSource.
                SectionLabel(stringResource(Res.string.app_file), Modifier.padding(top = Space.sm))
                ItemGroup {
                    source?.let { chosen ->
                        item { shape ->
                            GroupedItem(
                                title = chosen.title(),
                                shape = shape,
                                supporting = chosen.supporting(versions.firstOrNull()),
                                leadingIcon = chosen.icon,
                                onClick = { choosingSource = true },
                                controlSlot = {
                                    Icon(Icons.chevronRight, contentDescription = null)
                                },
                            )
                        }
                    }
                    // This session-level switch writes straight through session.setMount, while
                    // the per-build mount switch goes through viewModel.tasks instead.
                    if (canMount) {
                        item { shape ->
                            SwitchItem(
                                headline = stringResource(Res.string.app_mount),
                                checked = mount,
                                onCheckedChange = session::setMount,
                                shape = shape,
                                supporting = stringResource(Res.string.app_mount_supporting),
                                icon = Icons.layers,
                            )
                        }
                    }
                }
            }
        }
    }

    // savedApks is collected only while the sheet is open, because the collection sits inside this
    // conditional. installed is passed only when presence is Presence.Installed and is null
    // otherwise. Choosing a source updates the session before closing the sheet, and dismissing
    // closes it with no change.
    if (choosingSource) {
        val savedApks by viewModel.savedApks.collectAsStateWithLifecycle()
        SourceSheet(
            source = source,
            targetVersions = versions,
            savedApks = savedApks,
            installed = presence as? Presence.Installed,
            onChoose = {
                session.choose(it)
                choosingSource = false
            },
            onDismiss = { choosingSource = false },
        )
    }

    // A build that conflicts with the installed copy waits here for the
    // user to replace it or keep the installed one.
    val pending by viewModel.tasks.pending.collectAsStateWithLifecycle()
    // Shown for as long as tasks.pending is non-null. The two callbacks hand the decision to
    // tasks.replace or tasks.keepInstalled.
    pending?.let {
        ReplaceDialog(app.name, it.conflict.newer, viewModel.tasks::replace, viewModel.tasks::keepInstalled)
    }

    // The body text changes when the build is currently mounted. Confirming passes onBack into
    // viewModel.remove and does not clear removing here, while dismissing clears it.
    builds.find { it.app.key == removing }?.let { build ->
        ConfirmDialog(
            title = stringResource(Res.string.remove_title, app.name),
            text = stringResource(
                if (build.status.mount == MountStatus.Mounted) {
                    Res.string.remove_body_mounted
                } else {
                    Res.string.remove_body
                },
            ),
            icon = Icons.trash,
            action = stringResource(Res.string.remove),
            onConfirm = { viewModel.remove(build.app.key, onBack) },
            onDismiss = { removing = null },
        )
    }
}

/**
 * Gives the header line for presence: the not-installed text, or the version label of the
 * installed copy.
 */
@Composable
private fun Presence.label() = when (this) {
    Presence.NotInstalled -> stringResource(Res.string.app_not_installed)
    is Presence.Installed -> versionLabel(versionName)
}

/**
 * One patched build and its actions: open, mount or deliver, share, the
 * debug report and removal.
 */
@Composable
private fun ColumnScope.PatchedSection(
    build: BuildState,
    viewModel: AppPageViewModel,
    /** Opens the removal confirm, which is shown at the screen root. */
    onRemove: () -> Unit,
) {
    // Both destructurings rely on the component order of these classes. Reordering their
    // properties would silently swap app with status, or outputExists, installed and mount.
    val (app, status) = build
    val (outputExists, installed, mount) = status
    // idle is false while any task runs, even one for another build, so every section's actions
    // are disabled at once. task only picks up a running task whose build key matches this build,
    // so spinners show only on the section that owns the task.
    val busy by viewModel.tasks.busy.collectAsStateWithLifecycle()
    val idle = busy == null
    // The running task, only when it belongs to this build.
    val task = busy?.takeIf { it.build == app.key }?.task

    // The heading uses the mount wording when this build's install method is MOUNT.
    SectionLabel(
        stringResource(
            if (app.installMethod == InstallMethod.MOUNT) {
                Res.string.app_patched_mount
            } else {
                Res.string.app_patched
            },
        ),
    )
    ItemGroup(modifier = Modifier.padding(bottom = Space.sm)) {
        // The open row needs the build to be installed and the view model to allow opening apps.
        if (installed && viewModel.canOpenApps) {
            item { shape ->
                GroupedItem(
                    title = stringResource(Res.string.patched_open, app.name),
                    shape = shape,
                    leadingIcon = Icons.externalLink,
                    onClick = { viewModel.openPatched(app) },
                )
            }
        }
        // MOUNT builds get a mount switch in place of the deliver row. Other builds get the
        // deliver row only when the patched output exists.
        if (app.installMethod == InstallMethod.MOUNT) {
            // The switch is enabled only when idle and when the build is either Mounted, so it can
            // be unmounted, or NotMounted with the output on disk. Checking, NotInstalled and
            // Updated always leave it disabled.
            item { shape ->
                SwitchItem(
                    headline = stringResource(Res.string.app_mount),
                    checked = mount == MountStatus.Mounted,
                    onCheckedChange = { on ->
                        if (on) viewModel.tasks.mount(app.key) else viewModel.tasks.unmount(app.key)
                    },
                    shape = shape,
                    supporting = when (mount) {
                        // Checking is shown with the same off text as NotMounted. Updated shows
                        // the installed version, or an empty string when that version is null.
                        MountStatus.Mounted -> stringResource(Res.string.mount_on)
                        MountStatus.NotMounted, MountStatus.Checking -> stringResource(Res.string.mount_off)
                        MountStatus.NotInstalled -> stringResource(Res.string.mount_not_installed, app.name)
                        is MountStatus.Updated -> stringResource(Res.string.mount_updated, mount.installedVersion ?: "")
                    },
                    icon = Icons.layers,
                    // Mounting needs the patched output on disk.
                    enabled = idle && (mount == MountStatus.Mounted ||
                        mount == MountStatus.NotMounted && outputExists),
                )
            }
        } else if (outputExists) {
            // The patch count is passed both as the plural quantity and as a format argument, with
            // the version name defaulting to empty. onClick becomes null while any task runs, and
            // the spinner shows only while this build's task is Deliver.
            item { shape ->
                GroupedItem(
                    title = viewModel.artifactKind.deliverLabel(),
                    shape = shape,
                    supporting = pluralStringResource(
                        Res.plurals.patched_summary,
                        app.patches.size,
                        app.patches.size,
                        app.versionName.orEmpty(),
                    ),
                    leadingIcon = viewModel.artifactKind.deliverIcon,
                    onClick = if (idle) {
                        ({ viewModel.tasks.deliver(app.key) })
                    } else {
                        null
                    },
                    controlSlot = {
                        if (task == ArtifactTask.Deliver) {
                            Spinner()
                        }
                    },
                )
            }
        }
        // The share row follows the same pattern as delivery: it appears only when the output
        // exists, its click is null while busy, and its spinner is tied to a Share task for this
        // build.
        if (outputExists) {
            item { shape ->
                GroupedItem(
                    title = shareLabel(viewModel.artifactKind),
                    shape = shape,
                    leadingIcon = Icons.upload,
                    onClick = if (idle) {
                        ({ viewModel.tasks.share(app.key) })
                    } else {
                        null
                    },
                    controlSlot = {
                        if (task == ArtifactTask.Share) {
                            Spinner()
                        }
                    },
                )
            }
        }
        // The debug report row is always present and, unlike the other actions, is not gated on
        // idle.
        item { shape ->
            GroupedItem(
                title = stringResource(Res.string.patched_debug),
                shape = shape,
                supporting = stringResource(Res.string.patched_debug_supporting),
                leadingIcon = Icons.fileText,
                onClick = { viewModel.exportDebugReport(app) },
            )
        }
        // The remove row is always shown but is clickable only when idle. It only opens the
        // screen-level confirm, where the actual removal happens, and it shows an error-coloured
        // spinner while this build's task is Remove.
        item { shape ->
            GroupedItem(
                title = stringResource(Res.string.patched_remove),
                shape = shape,
                leadingIcon = Icons.trash,
                titleColor = MaterialTheme.colorScheme.error,
                onClick = if (idle) {
                    onRemove
                } else {
                    null
                },
                controlSlot = {
                    if (task == ArtifactTask.Remove) {
                        Spinner(color = MaterialTheme.colorScheme.error)
                    }
                },
            )
        }
    }
}
