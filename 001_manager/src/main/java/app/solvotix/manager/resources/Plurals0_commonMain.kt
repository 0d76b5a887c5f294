/*
 * Declares each plural-string resource of the commonMain set as a lazily built extension property
 * on Res.plurals, then registers them all by key in a caller's map. Every resource has exactly one
 * ResourceItem with no qualifiers, which points at a slice of the same strings.commonMain.cvr file
 * given by offset and size. _collectCommonMainPlurals0Resources reads each property, so the first
 * read of the plural map in ActualResourceCollectors.kt builds all of them. The file-level OptIn
 * allows InternalResourceApi types here without marking each declaration.
 */
@file:OptIn(InternalResourceApi::class)

package app.solvotix.manager.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Prefix joined to every path below. For example, "${MD}values/strings.commonMain.cvr" becomes
 * "composeResources/app.solvotix.manager.resources/values/strings.commonMain.cvr".
 */
private val MD: String = "composeResources/app.solvotix.manager.resources/"

/**
 * The id is the key prefixed with "plurals:", and the key is also the map key used by the
 * collector below. The qualifier set is empty and this is the only item, so a lookup has no other
 * variant to choose. The slice starts at offset 10 and spans 84 positions, ending at 93.
 */
@ResourceContentHash(845684599)
internal val Res.plurals.home_applied: PluralStringResource by lazy {
      // Constructed once, on first read; the same object is returned on every later read.
      PluralStringResource(
    id = "plurals:home_applied", 
    key = "home_applied",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 10,
            size = 84,
        )
    )
)
    }

/**
 * This slice begins at 95, after home_applied's slice ends (10 + 84 = 94).
 */
@ResourceContentHash(-1904543504)
internal val Res.plurals.home_mounted: PluralStringResource by lazy {
      PluralStringResource(
    id = "plurals:home_mounted", 
    key = "home_mounted",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 95,
            size = 92,
        )
    )
)
    }

@ResourceContentHash(-1869845140)
internal val Res.plurals.home_patches: PluralStringResource by lazy {
      PluralStringResource(
    id = "plurals:home_patches", 
    key = "home_patches",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 188,
            size = 64,
        )
    )
)
    }

@ResourceContentHash(-259464080)
internal val Res.plurals.home_version_patches: PluralStringResource by lazy {
      PluralStringResource(
    id = "plurals:home_version_patches", 
    key = "home_version_patches",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 253,
            size = 92,
        )
    )
)
    }

@ResourceContentHash(247164518)
internal val Res.plurals.notice_sync_failed: PluralStringResource by lazy {
      PluralStringResource(
    id = "plurals:notice_sync_failed", 
    key = "notice_sync_failed",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 346,
            size = 134,
        )
    )
)
    }

/**
 * Properties are ordered by key, not by offset: patch_count sits at 603, after
 * patch_count_universal's slice at 481, so read each offset from its own entry.
 */
@ResourceContentHash(-1459995920)
internal val Res.plurals.patch_count: PluralStringResource by lazy {
      PluralStringResource(
    id = "plurals:patch_count", 
    key = "patch_count",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 603,
            size = 83,
        )
    )
)
    }

/**
 * 481 + 121 = 602, so this slice ends just before patch_count's starts at 603.
 */
@ResourceContentHash(-1730077588)
internal val Res.plurals.patch_count_universal: PluralStringResource by lazy {
      PluralStringResource(
    id = "plurals:patch_count_universal", 
    key = "patch_count_universal",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 481,
            size = 121,
        )
    )
)
    }

@ResourceContentHash(-259464080)
internal val Res.plurals.patched_summary: PluralStringResource by lazy {
      PluralStringResource(
    id = "plurals:patched_summary", 
    key = "patched_summary",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 687,
            size = 87,
        )
    )
)
    }

@ResourceContentHash(977632418)
internal val Res.plurals.patches_required_by_more: PluralStringResource by lazy {
      PluralStringResource(
    id = "plurals:patches_required_by_more", 
    key = "patches_required_by_more",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 775,
            size = 124,
        )
    )
)
    }

@ResourceContentHash(917917943)
internal val Res.plurals.problem_patches_failed: PluralStringResource by lazy {
      PluralStringResource(
    id = "plurals:problem_patches_failed", 
    key = "problem_patches_failed",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 900,
            size = 130,
        )
    )
)
    }

/**
 * run_applied starts at 1142, past run_applied_in's slice (1031 + 110 = 1141), even though it is
 * declared first.
 */
@ResourceContentHash(845684599)
internal val Res.plurals.run_applied: PluralStringResource by lazy {
      PluralStringResource(
    id = "plurals:run_applied", 
    key = "run_applied",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 1142,
            size = 83,
        )
    )
)
    }

@ResourceContentHash(288610391)
internal val Res.plurals.run_applied_in: PluralStringResource by lazy {
      PluralStringResource(
    id = "plurals:run_applied_in", 
    key = "run_applied_in",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 1031,
            size = 110,
        )
    )
)
    }

/**
 * Offsets rise again in declaration order from here: 1226 follows run_applied's end at 1142 + 83 =
 * 1225.
 */
@ResourceContentHash(-688664747)
internal val Res.plurals.run_failed_left_out: PluralStringResource by lazy {
      PluralStringResource(
    id = "plurals:run_failed_left_out", 
    key = "run_failed_left_out",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 1226,
            size = 183,
        )
    )
)
    }

@ResourceContentHash(-667162775)
internal val Res.plurals.run_left_out: PluralStringResource by lazy {
      PluralStringResource(
    id = "plurals:run_left_out", 
    key = "run_left_out",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 1410,
            size = 200,
        )
    )
)
    }

@ResourceContentHash(1909541022)
internal val Res.plurals.source_apps_count: PluralStringResource by lazy {
      PluralStringResource(
    id = "plurals:source_apps_count", 
    key = "source_apps_count",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 1611,
            size = 61,
        )
    )
)
    }

/**
 * Final slice: 1673 + 104 = 1777 is the highest end of any entry in this file.
 */
@ResourceContentHash(1772691332)
internal val Res.plurals.source_supported: PluralStringResource by lazy {
      PluralStringResource(
    id = "plurals:source_supported", 
    key = "source_supported",
    items = setOf(
        ResourceItem(
            qualifiers = setOf(),
            path = "${MD}values/strings.commonMain.cvr",
            offset = 1673,
            size = 104,
        )
    )
)
    }

/**
 * Fills the caller's map; the shown caller passes a fresh map from mutableMapOf, whose iteration
 * order is insertion order, so this put order is the order allPluralStringResources lists. Reading
 * each Res.plurals property here triggers its lazy build, so all sixteen resources exist after one
 * call. A key already present in the map is overwritten.
 */
@InternalResourceApi
internal fun _collectCommonMainPlurals0Resources(map: MutableMap<String, PluralStringResource>) {
  // Each map key equals the key field of the resource stored under it, so a lookup by key returns
  // the resource with that same key.
  map.put("home_applied", Res.plurals.home_applied)
  map.put("home_mounted", Res.plurals.home_mounted)
  map.put("home_patches", Res.plurals.home_patches)
  map.put("home_version_patches", Res.plurals.home_version_patches)
  map.put("notice_sync_failed", Res.plurals.notice_sync_failed)
  // patch_count is put before patch_count_universal, following declaration order rather than file
  // offsets.
  map.put("patch_count", Res.plurals.patch_count)
  map.put("patch_count_universal", Res.plurals.patch_count_universal)
  map.put("patched_summary", Res.plurals.patched_summary)
  map.put("patches_required_by_more", Res.plurals.patches_required_by_more)
  map.put("problem_patches_failed", Res.plurals.problem_patches_failed)
  // run_applied is put before run_applied_in, so iteration order differs from offset order here as
  // well.
  map.put("run_applied", Res.plurals.run_applied)
  map.put("run_applied_in", Res.plurals.run_applied_in)
  map.put("run_failed_left_out", Res.plurals.run_failed_left_out)
  map.put("run_left_out", Res.plurals.run_left_out)
  map.put("source_apps_count", Res.plurals.source_apps_count)
  // A new plural needs both a property above and a put here; without the put,
  // allPluralStringResources will not list it.
  map.put("source_supported", Res.plurals.source_supported)
}
