/*
 * Shows one app's page, built from the session's and view model's flows, which are collected into
 * state each time it recomposes. A header sits above a scrolling body, and a bottom bar holds one
 * main button. That button either drives a pending update or starts a patch run. The body lists a
 * section for each existing build, then the patches card and the file and mount choices.
 * Remembered flags (source sheet, removal target, human check, stopped update) decide which dialog
 * or sheet is drawn after the main column, so each is drawn on top of the page.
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
import app.solvotix.manager.resources.patched_share_this_phone
import app.solvotix.manager.resources.patched_summary
import app.solvotix.manager.resources.remove
import app.solvotix.manager.resources.remove_body
import app.solvotix.manager.resources.remove_body_mounted
import app.solvotix.manager.resources.remove_title
import app.solvotix.manager.ui.ArtifactTask
import app.solvotix.manager.ui.HumanCheckSheet
import app.solvotix.manager.ui.ReplaceDialog
import app.solvotix.manager.ui.UpdateStoppedDialog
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
import app.solvotix.manager.ui.deliverIcon
import app.solvotix.manager.ui.deliverLabel
import app.solvotix.manager.ui.nav.ContainerEnd
import app.solvotix.manager.ui.nav.Route
import app.solvotix.manager.ui.nav.SharedKeys
import app.solvotix.manager.ui.nav.sharedContainer
import app.solvotix.manager.ui.shareLabel
import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Radius
import app.solvotix.manager.ui.theme.Space
import app.solvotix.manager.ui.updateAction
import app.solvotix.manager.ui.versionLabel
import app.solvotix.sdk.InstallMethod
import org.jetbrains.compose.resources.pluralStringResource
import org.jetbrains.compose.resources.stringResource

// Patch names shown on the patches card before the rest are only counted.
private const val PreviewChips = 4

@Composable
fun AppPageScreen(
    viewModel: AppPageViewModel,
    onBack: () -> Unit,
    onSelectPatches: () -> Unit,
    onRun: (Route.Run) -> Unit,
) {
    val session = viewModel.session
    // Each flow is collected with the lifecycle-aware collector, so collection pauses while the
    // screen is below the started state and resumes with the latest value.
    val app by session.app.collectAsStateWithLifecycle()
    val source by session.source.collectAsStateWithLifecycle()
    val editor by session.editor.collectAsStateWithLifecycle()
    val versions by session.versions.collectAsStateWithLifecycle()
    val mount by session.mount.collectAsStateWithLifecycle()
    val fit by session.fit.collectAsStateWithLifecycle()
    val edited by session.edited.collectAsStateWithLifecycle()
    val builds by viewModel.builds.collectAsStateWithLifecycle()
    val canMount by viewModel.canMount.collectAsStateWithLifecycle()
    val busy by viewModel.tasks.busy.collectAsStateWithLifecycle()
    val updatingPatches by viewModel.updatingPatches.collectAsStateWithLifecycle()
    val presence by viewModel.presence.collectAsStateWithLifecycle()
    val update by viewModel.update.collectAsStateWithLifecycle()
    // These flags use plain remember, so they survive recomposition but not a configuration change
    // or leaving this composition.
    val chooseSource = remember { mutableStateOf(false) }
    val removing = remember { mutableStateOf<PatchedAppKey?>(null) }
    val humanCheck = remember { mutableStateOf<String?>(null) }
    val stopped = remember { mutableStateOf(false) }
    // The returned function is called just before a run starts (see the patch button), and the two
    // view model callbacks are passed in for it to use.
    val askRunPermissions =
        rememberRunPermissionRequest(
            viewModel::shouldAskRunPermissions,
            viewModel::runPermissionsAsked,
        )
    // The shared container key comes from the app's package name, with an xl rounded shape and the
    // Opened end state; background and status bar padding come after it in the modifier chain.
    Column(
        Modifier
            .fillMaxSize()
            .sharedContainer(
                SharedKeys.app(app.packageName),
                RoundedCornerShape(Radius.xl),
                ContainerEnd.Opened,
            )
            .background(MaterialTheme.colorScheme.surfaceContainer)
            .windowInsetsPadding(WindowInsets.statusBars),
    ) {
        // Box stacks the top bar over the header instead of placing it below.
        Box {
            // The header gets null for the presence label while presence has no value yet.
            AppHeader(app, presence?.label())
            TopBar(null, onBack = onBack)
        }
        BottomBarLayout(
            {
                // An update takes the button unless the user has edited the setup and the update
                // can start. With edited false, any update shows. With edited true and startable
                // true, pending is null and the patch button shows. With edited true and startable
                // false, the update still shows, with its loading state.
                val pending = update?.takeIf { !edited || !it.startable }
                if (pending != null) {
                    Button(
                        stringResource(updateAction(pending)),
                        {
                            // A human check is handled first, then a stored error, and only then
                            // does the update start directly. An update carrying both goes to the
                            // human check sheet.
                            if (pending.humanCheck != null) {
                                humanCheck.value = pending.humanCheck
                            } else if (pending.error != null) {
                                stopped.value = true
                            } else {
                                // The update is started only when it has neither a human check nor
                                // an error.
                                viewModel.startUpdate()
                            }
                        },
                        Modifier.weight(1f),
                        icon = Icons.refresh,
                        enabled = pending.startable && busy == null && !updatingPatches,
                        loading = !pending.startable,
                    )
                } else {
                    // The label switches to patch again when at least one build already exists.
                    Button(
                        stringResource(
                            if (builds.isNotEmpty()) Res.string.app_patch_again else Res.string.app_patch,
                        ),
                        {
                            // Permissions are requested before run is called. run may return null,
                            // and then no navigation happens.
                            askRunPermissions()
                            viewModel.run()?.let(onRun)
                        },
                        Modifier.weight(1f),
                        icon = Icons.hammer,
                        enabled = busy == null && !updatingPatches && editor?.runnable == true && source != null,
                    )
                }
            },
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .clip(RoundedCornerShape(topStart = Radius.md, topEnd = Radius.md))
                .background(MaterialTheme.colorScheme.surface),
        ) { padding ->
            Column(
                Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(padding)
                    .padding(start = Layout.margin, top = Space.xxl, end = Layout.margin, bottom = Space.lg),
                verticalArrangement = Arrangement.spacedBy(Space.md),
            ) {
                // Only the build's key is stored for removal. The confirm dialog at the end looks
                // it up again in the current builds, so the dialog closes by itself if that build
                // is gone.
                builds.forEach { build ->
                    PatchedSection(build, viewModel) { removing.value = build.app.key }
                }

                SectionLabel(stringResource(Res.string.app_patches))
                // Without an editor the patches label is still shown, but no card under it.
                editor?.let { current ->
                    val enabled = current.enabled
                    // Up to PreviewChips names are shown and the rest are counted. With 7 enabled
                    // patches, 4 chips show plus a more label for 3. With 4 or fewer the more
                    // label is null.
                    PatchesCard(
                        patchCounts(current),
                        presetLabel(current.preset),
                        enabled.take(PreviewChips).map { it.text.name },
                        (enabled.size - PreviewChips).takeIf { it > 0 }?.let {
                            stringResource(Res.string.app_more, it)
                        },
                        onSelectPatches,
                        note = editorNote(current),
                    )
                }

                SectionLabel(stringResource(Res.string.app_file), Modifier.padding(top = Space.sm))
                ItemGroup {
                    // The file row appears only when a source is chosen; tapping it opens the
                    // source sheet below.
                    source?.let { current ->
                        item { shape ->
                            GroupedItem(
                                title(current),
                                shape,
                                supporting = supporting(current, versions),
                                icon = current.icon,
                                onClick = { chooseSource.value = true },
                                trailing = { Icon(Icons.chevronRight, contentDescription = null) },
                            )
                        }
                    }
                    // The mount switch is bound straight to the session's mount value and setter,
                    // and is shown only when the view model reports that mounting is possible.
                    if (canMount) {
                        item { shape ->
                            SwitchItem(
                                stringResource(Res.string.app_mount),
                                mount,
                                session::setMount,
                                shape,
                                supporting = stringResource(Res.string.app_mount_supporting),
                                icon = Icons.layers,
                            )
                        }
                    }
                }
            }
        }
    }

    // The delegated update is copied to a local so it can be null-checked together with its error.
    val shownUpdate = update
    val error = shownUpdate?.error
    // The dialog needs both the stopped flag and an update that still has an error. If the error
    // clears, the dialog goes away even though stopped stays true until it is dismissed.
    if (stopped.value && shownUpdate != null && error != null) {
        UpdateStoppedDialog(
            shownUpdate,
            error,
            viewModel::startUpdate,
            { stopped.value = false },
        )
    }

    // Finishing the check clears the sheet and then starts the update again; dismissing only
    // clears it.
    humanCheck.value?.let { url ->
        HumanCheckSheet(
            url,
            {
                humanCheck.value = null
                viewModel.startUpdate()
            },
            { humanCheck.value = null },
        )
    }

    if (chooseSource.value) {
        // Saved files are collected only while the sheet is open, because the collector sits
        // inside this branch.
        val saved by viewModel.savedApks.collectAsStateWithLifecycle()
        // The fit editor is passed as null when the view model disallows choosing it or when
        // mounting is on.
        val editFit = fit.takeIf { viewModel.canChooseFit && !mount }
        // Presence is passed only when it is Installed; otherwise the sheet gets null.
        SourceSheet(
            source,
            versions,
            saved,
            presence as? Presence.Installed,
            editFit,
            session::setFit,
            {
                // Choosing a source updates the session and closes the sheet in one step.
                session.choose(it)
                chooseSource.value = false
            },
            { chooseSource.value = false },
        )
    }

    // A pending conflict from the task runner shows the replace dialog, which offers replace or
    // keep installed.
    viewModel.tasks.pending.collectAsStateWithLifecycle().value?.let { conflict ->
        ReplaceDialog(
            app.name,
            conflict.conflict.newer,
            viewModel.tasks::replace,
            viewModel.tasks::keepInstalled,
        )
    }

    // The dialog shows only while the stored key still matches a build. Cancelling clears the key;
    // confirming passes onBack to the view model's remove.
    builds.firstOrNull { it.app.key == removing.value }?.let { target ->
        ConfirmDialog(
            stringResource(Res.string.remove_title, app.name),
            stringResource(
                if (target.status.mount == MountStatus.Mounted) Res.string.remove_body_mounted else Res.string.remove_body,
            ),
            Icons.trash,
            stringResource(Res.string.remove),
            { viewModel.remove(target.app.key, onBack) },
            { removing.value = null },
        )
    }
}

/**
 * Installed shows its version label, and NotInstalled shows the not-installed text.
 */
@Composable
private fun Presence.label(): String =
    when (this) {
        is Presence.Installed -> versionLabel(versionName)
        Presence.NotInstalled -> stringResource(Res.string.app_not_installed)
    }

/**
 * Draws one build's actions. Every row that starts a task is disabled while any task runs, for any
 * build. A spinner appears only on the row whose task belongs to this build.
 */
@Composable
private fun ColumnScope.PatchedSection(
    build: BuildState,
    viewModel: AppPageViewModel,
    onRemove: () -> Unit,
) {
    val (app, status) = build
    // Destructuring follows the status component order: output exists, installed, then mount
    // status.
    val (outputExists, installed, mount) = status
    val job by viewModel.tasks.busy.collectAsStateWithLifecycle()
    // idle is about all tasks, not just this build's, so one build's running job blocks the
    // actions of the others.
    val idle = job == null
    // The task only counts as running here when it belongs to this build.
    val busy = job?.takeIf { it.build == app.key }?.task
    SectionLabel(
        stringResource(
            if (app.installMethod == InstallMethod.MOUNT) {
                Res.string.app_patched_mount
            } else {
                Res.string.app_patched
            },
        ),
    )
    ItemGroup(Modifier.padding(bottom = Space.sm)) {
        // The open row needs the build to be installed and the view model to allow opening apps.
        if (installed && viewModel.canOpenApps) {
            item { shape ->
                GroupedItem(
                    stringResource(Res.string.patched_open, app.name),
                    shape,
                    icon = Icons.externalLink,
                    onClick = { viewModel.openPatched(app) },
                )
            }
        }
        // Mount builds get a mount switch in place of the deliver row. Other builds get deliver
        // only when their output file exists.
        if (app.installMethod == InstallMethod.MOUNT) {
            // The switch is enabled only while idle and either mounted, so it can unmount, or not
            // mounted with an output file, so it can mount. Updated, NotInstalled and Checking
            // leave it disabled.
            item { shape ->
                SwitchItem(
                    stringResource(Res.string.app_mount),
                    mount == MountStatus.Mounted,
                    { wanted ->
                        if (wanted) {
                            // Turning the switch on or off starts a mount or unmount task for this
                            // build's key; the checked state follows the status, not the tap.
                            viewModel.tasks.mount(app.key)
                        } else {
                            viewModel.tasks.unmount(app.key)
                        }
                    },
                    shape,
                    supporting =
                        when (mount) {
                            // Checking shares the off text with NotMounted. Updated shows the
                            // installed version, or an empty string when that is null.
                            MountStatus.Mounted -> stringResource(Res.string.mount_on)
                            MountStatus.NotInstalled ->
                                stringResource(
                                    Res.string.mount_not_installed,
                                    app.name,
                                )

                            is MountStatus.Updated ->
                                stringResource(
                                    Res.string.mount_updated,
                                    mount.installedVersion.orEmpty(),
                                )

                            MountStatus.NotMounted, MountStatus.Checking -> stringResource(Res.string.mount_off)
                        },
                    icon = Icons.layers,
                    enabled =
                        idle &&
                            (
                                mount == MountStatus.Mounted ||
                                    (mount == MountStatus.NotMounted && outputExists)
                            ),
                )
            }
        } else if (outputExists) {
            // Tapping delivers this build's output. The click handler is null while any task runs,
            // so the row cannot be tapped. The patch count is passed twice: once to pick the
            // plural form and once as a format argument.
            item { shape ->
                GroupedItem(
                    viewModel.artifactKind.deliverLabel(),
                    shape,
                    supporting =
                        pluralStringResource(
                            Res.plurals.patched_summary,
                            app.patches.size,
                            app.patches.size,
                            app.versionName.orEmpty(),
                        ),
                    icon = viewModel.artifactKind.deliverIcon,
                    onClick = { viewModel.tasks.deliver(app.key) }.takeIf { idle },
                    trailing = {
                        if (busy == ArtifactTask.Deliver) {
                            // The spinner shows only when the running task is this build's
                            // deliver.
                            Spinner()
                        }
                    },
                )
            }
        }
        // Sharing depends only on the output file existing, for both install methods.
        if (outputExists) {
            item { shape ->
                GroupedItem(
                    viewModel.artifactKind.shareLabel(),
                    shape,
                    supporting =
                        app.nativeAbi?.let {
                            // The text only checks whether nativeAbi is non-null; its value is not
                            // shown.
                            stringResource(Res.string.patched_share_this_phone)
                        },
                    icon = Icons.upload,
                    onClick = { viewModel.tasks.share(app.key) }.takeIf { idle },
                    trailing = {
                        if (busy == ArtifactTask.Share) {
                            Spinner()
                        }
                    },
                )
            }
        }
        // The debug report row is not gated on idle, so it stays tappable while tasks run.
        item { shape ->
            GroupedItem(
                stringResource(Res.string.patched_debug),
                shape,
                supporting = stringResource(Res.string.patched_debug_supporting),
                icon = Icons.fileText,
                onClick = { viewModel.exportDebugReport(app) },
            )
        }
        // Remove uses the onRemove callback only while idle, which opens the confirm dialog on the
        // main screen; the spinner marks this build's removal in progress.
        item { shape ->
            GroupedItem(
                stringResource(Res.string.patched_remove),
                shape,
                icon = Icons.trash,
                titleColor = MaterialTheme.colorScheme.error,
                onClick = if (idle) onRemove else null,
                trailing = {
                    if (busy == ArtifactTask.Remove) {
                        Spinner(color = MaterialTheme.colorScheme.error)
                    }
                },
            )
        }
    }
}
