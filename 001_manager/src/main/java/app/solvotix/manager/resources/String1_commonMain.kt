/*
 * Declares lazily built StringResource handles for a hundred UI strings, each pointing at one byte
 * range of the shared strings.commonMain.cvr file under the MD prefix, and registers all of them
 * by key in a map the caller supplies. Each entry is an extension property on Res.string. Its lazy
 * delegate builds the StringResource on first read and returns that same instance on every later
 * read. The StringResource constructor only stores the id, key and location, so the text itself is
 * read from the file later, when the Compose resources library resolves the handle. The collector
 * at the end reads every property, so calling it builds all hundred handles at once; nothing else
 * needs to be called first.
 */
@file:OptIn(InternalResourceApi::class)

package app.solvotix.manager.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Every resource path below is built as MD followed by a path relative to it, so this prefix must
 * keep its trailing slash. For example, "${MD}values/strings.commonMain.cvr" becomes
 * "composeResources/app.solvotix.manager.resources/values/strings.commonMain.cvr". Changing the
 * prefix moves every entry in this file at once, because they all read from that one file.
 */
private const val MD: String = "composeResources/app.solvotix.manager.resources/"

@delegate:ResourceContentHash(-725192519)
val Res.string.joined: StringResource by 
    lazy {
  // The first argument is the resource id and the second is the key. The key is the same literal
  // the collector uses for this entry, so a map lookup of "joined" returns this same handle. The
  // single item covers 30 bytes from offset 8329, that is bytes 8329 through 8358 of the file.
  StringResource(
    "string:joined", "joined",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8329, 30)
    )
  )
}

/**
 * License_body starts at 8360, one byte past the end of joined (8329 + 30 = 8359), and runs 336
 * bytes to 8695, the longest range in this set. If a text in the file changes length, every later
 * offset moves, so these numbers must be rewritten together with the file.
 */
@delegate:ResourceContentHash(1434643094)
val Res.string.license_body: StringResource by 
    lazy {
  // The empty setOf() is the qualifier set, so this item names no language, region or theme.
  // Because it is the only item in the set, resolution has no other candidate, whatever the device
  // configuration.
  StringResource(
    "string:license_body", "license_body",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8360, 336)
    )
  )
}

/**
 * lazy with no mode argument uses synchronized initialization. Two threads reading license_notice
 * at once therefore still share one StringResource, and each read after the first returns the
 * cached instance without rebuilding it.
 */
@delegate:ResourceContentHash(470642524)
val Res.string.license_notice: StringResource by 
    lazy {
  StringResource(
    "string:license_notice", "license_notice",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8697, 38)
    )
  )
}

@delegate:ResourceContentHash(-1919172811)
val Res.string.license_read: StringResource by 
    lazy {
  // The offset and size address the file as raw bytes: 8736 + 44 = 8780 is the last byte, and
  // licenses_assets picks up at 8781.
  StringResource(
    "string:license_read", "license_read",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8736, 44)
    )
  )
}

/**
 * The property name, the part of the id after "string:", and the key are all "licenses_assets".
 * Only these literals tie them together, so renaming one alone breaks either code that reads the
 * property or lookups by key.
 */
@delegate:ResourceContentHash(-1975083110)
val Res.string.licenses_assets: StringResource by 
    lazy {
  StringResource(
    "string:licenses_assets", "licenses_assets",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8781, 43)
    )
  )
}

@delegate:ResourceContentHash(-725192519)
val Res.string.licenses_item: StringResource by 
    lazy {
  // Bytes 8825 through 8861 (8825 + 37 − 1) belong to licenses_item. The next range starts at
  // 8863, keeping the one-byte step seen between most neighbours here.
  StringResource(
    "string:licenses_item", "licenses_item",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8825, 37)
    )
  )
}

@delegate:ResourceContentHash(-517313273)
val Res.string.licenses_libraries: StringResource by 
    lazy {
  StringResource(
    "string:licenses_libraries", "licenses_libraries",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8863, 38)
    )
  )
}

/**
 * Licenses_title spans 50 bytes at 8902 and ends at 8951, so licenses_unknown at 8953 does not
 * overlap it. Overlapping ranges would make two keys return text cut from the same bytes.
 */
@delegate:ResourceContentHash(-1844642886)
val Res.string.licenses_title: StringResource by 
    lazy {
  StringResource(
    "string:licenses_title", "licenses_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8902, 50)
    )
  )
}

@delegate:ResourceContentHash(898785284)
val Res.string.licenses_unknown: StringResource by 
    lazy {
  StringResource(
    "string:licenses_unknown", "licenses_unknown",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8953, 48)
    )
  )
}

/**
 * The entry reads 36 bytes at 9002. The lazy block never touches the file, so a wrong offset or
 * size shows up only when the string is first resolved, not when this property is read.
 */
@delegate:ResourceContentHash(2146192360)
val Res.string.more_options: StringResource by 
    lazy {
  StringResource(
    "string:more_options", "more_options",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9002, 36)
    )
  )
}

@delegate:ResourceContentHash(1918282889)
val Res.string.mount_not_installed: StringResource by 
    lazy {
  StringResource(
    "string:mount_not_installed", "mount_not_installed",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9039, 59)
    )
  )
}

/**
 * Mount_off has the shortest range here, 21 bytes at 9099 ending at 9119, and mount_on follows at
 * 9121. A short size is no less exact than a long one; a single byte too few truncates the text.
 */
@delegate:ResourceContentHash(2553393)
val Res.string.mount_off: StringResource by 
    lazy {
  StringResource(
    "string:mount_off", "mount_off",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9099, 21)
    )
  )
}

@delegate:ResourceContentHash(1839137372)
val Res.string.mount_on: StringResource by 
    lazy {
  StringResource(
    "string:mount_on", "mount_on",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9121, 56)
    )
  )
}

/**
 * Mount_updated reads 93 bytes from 9178, through 9270. Its neighbour no_patches_failed_title
 * starts at 9272.
 */
@delegate:ResourceContentHash(752931276)
val Res.string.mount_updated: StringResource by 
    lazy {
  StringResource(
    "string:mount_updated", "mount_updated",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9178, 93)
    )
  )
}

@delegate:ResourceContentHash(2057714035)
val Res.string.no_patches_failed_title: StringResource by 
    lazy {
  StringResource(
    "string:no_patches_failed_title", "no_patches_failed_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9272, 59)
    )
  )
}

/**
 * The entry spans 78 bytes from 9332 to 9409. Like every entry in this file, it lists exactly one
 * unqualified item, so there is no per-language alternative to choose from.
 */
@delegate:ResourceContentHash(38131381)
val Res.string.no_patches_update_body: StringResource by 
    lazy {
  StringResource(
    "string:no_patches_update_body", "no_patches_update_body",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9332, 78)
    )
  )
}

@delegate:ResourceContentHash(-2110034901)
val Res.string.no_patches_update_title: StringResource by 
    lazy {
  StringResource(
    "string:no_patches_update_title", "no_patches_update_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9411, 79)
    )
  )
}

/**
 * Notice_bundle_removed starts at 9491, right after no_patches_update_title ends at 9490 (9411 +
 * 79 = 9490).
 */
@delegate:ResourceContentHash(895345783)
val Res.string.notice_bundle_removed: StringResource by 
    lazy {
  StringResource(
    "string:notice_bundle_removed", "notice_bundle_removed",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9491, 61)
    )
  )
}

@delegate:ResourceContentHash(-1691003126)
val Res.string.notice_copied: StringResource by 
    lazy {
  StringResource(
    "string:notice_copied", "notice_copied",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9553, 29)
    )
  )
}

/**
 * The entry reads 56 bytes at 9583. Entries are independent: building this handle does not build
 * any other, so reading one property costs one lazy initialization.
 */
@delegate:ResourceContentHash(-1275020906)
val Res.string.notice_install_cancelled: StringResource by 
    lazy {
  StringResource(
    "string:notice_install_cancelled", "notice_install_cancelled",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9583, 56)
    )
  )
}

@delegate:ResourceContentHash(-702418514)
val Res.string.notice_install_timed_out: StringResource by 
    lazy {
  StringResource(
    "string:notice_install_timed_out", "notice_install_timed_out",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9640, 108)
    )
  )
}

/**
 * Notice_install_unconfirmed spans 110 bytes, from 9749 to 9858. The two install notices above and
 * below it share the same file, so all three move together if that file is rebuilt.
 */
@delegate:ResourceContentHash(-263569721)
val Res.string.notice_install_unconfirmed: StringResource by 
    lazy {
  StringResource(
    "string:notice_install_unconfirmed", "notice_install_unconfirmed",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9749, 110)
    )
  )
}

@delegate:ResourceContentHash(-1663245177)
val Res.string.notice_key_exported: StringResource by 
    lazy {
  StringResource(
    "string:notice_key_exported", "notice_key_exported",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9860, 63)
    )
  )
}

@delegate:ResourceContentHash(462539128)
val Res.string.notice_key_imported: StringResource by 
    lazy {
  StringResource(
    "string:notice_key_imported", "notice_key_imported",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9924, 55)
    )
  )
}

/**
 * The range runs 108 bytes from 9980, and notice_mounted begins at 10089 (9980 + 108 + 1).
 */
@delegate:ResourceContentHash(-974716352)
val Res.string.notice_key_reset: StringResource by 
    lazy {
  StringResource(
    "string:notice_key_reset", "notice_key_reset",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9980, 108)
    )
  )
}

@delegate:ResourceContentHash(520978637)
val Res.string.notice_mounted: StringResource by 
    lazy {
  StringResource(
    "string:notice_mounted", "notice_mounted",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10089, 50)
    )
  )
}

/**
 * Notice_root_refused is one of the longer ranges: 131 bytes at 10140 reach 10270, and
 * notice_saved starts at 10272.
 */
@delegate:ResourceContentHash(1889837425)
val Res.string.notice_root_refused: StringResource by 
    lazy {
  StringResource(
    "string:notice_root_refused", "notice_root_refused",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10140, 131)
    )
  )
}

@delegate:ResourceContentHash(-1253768615)
val Res.string.notice_saved: StringResource by 
    lazy {
  StringResource(
    "string:notice_saved", "notice_saved",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10272, 40)
    )
  )
}

@delegate:ResourceContentHash(-526048370)
val Res.string.notice_signer: StringResource by 
    lazy {
  StringResource(
    "string:notice_signer", "notice_signer",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10313, 113)
    )
  )
}

/**
 * The entry reads 66 bytes at 10427 and ends at 10492. The one-byte gap to notice_unmounted at
 * 10494 repeats here.
 */
@delegate:ResourceContentHash(-1962246555)
val Res.string.notice_sync_failed_one: StringResource by 
    lazy {
  StringResource(
    "string:notice_sync_failed_one", "notice_sync_failed_one",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10427, 66)
    )
  )
}

@delegate:ResourceContentHash(-1804835716)
val Res.string.notice_unmounted: StringResource by 
    lazy {
  StringResource(
    "string:notice_unmounted", "notice_unmounted",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10494, 52)
    )
  )
}

@delegate:ResourceContentHash(52666816)
val Res.string.notice_up_to_date: StringResource by 
    lazy {
  StringResource(
    "string:notice_up_to_date", "notice_up_to_date",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10547, 49)
    )
  )
}

/**
 * Notify_failed_body at 10597 follows notice_up_to_date, which ends at 10595 (10547 + 49 − 1).
 * Byte order and declaration order agree through this part of the list.
 */
@delegate:ResourceContentHash(668685445)
val Res.string.notify_failed_body: StringResource by 
    lazy {
  StringResource(
    "string:notify_failed_body", "notify_failed_body",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10597, 46)
    )
  )
}

@delegate:ResourceContentHash(-950210453)
val Res.string.notify_failed_title: StringResource by 
    lazy {
  StringResource(
    "string:notify_failed_title", "notify_failed_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10644, 55)
    )
  )
}

@delegate:ResourceContentHash(1014799504)
val Res.string.notify_patching_title: StringResource by 
    lazy {
  StringResource(
    "string:notify_patching_title", "notify_patching_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10700, 49)
    )
  )
}

/**
 * The entry reads 45 bytes at 10750. Its handle is a plain value object, so the same instance can
 * be passed to any composable or suspend lookup that takes a StringResource.
 */
@delegate:ResourceContentHash(-1839869987)
val Res.string.notify_ready_body: StringResource by 
    lazy {
  StringResource(
    "string:notify_ready_body", "notify_ready_body",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10750, 45)
    )
  )
}

@delegate:ResourceContentHash(-777925521)
val Res.string.notify_ready_title: StringResource by 
    lazy {
  StringResource(
    "string:notify_ready_title", "notify_ready_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10796, 46)
    )
  )
}

/**
 * Option_not_a_number reads 47 bytes from 10843 to 10889.
 */
@delegate:ResourceContentHash(290934790)
val Res.string.option_not_a_number: StringResource by 
    lazy {
  StringResource(
    "string:option_not_a_number", "option_not_a_number",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10843, 47)
    )
  )
}

@delegate:ResourceContentHash(395040947)
val Res.string.patch_any_app: StringResource by 
    lazy {
  StringResource(
    "string:patch_any_app", "patch_any_app",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10891, 33)
    )
  )
}

@delegate:ResourceContentHash(-1976931)
val Res.string.patch_any_version: StringResource by 
    lazy {
  StringResource(
    "string:patch_any_version", "patch_any_version",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10925, 41)
    )
  )
}

/**
 * The declaration order and the byte order diverge here. Patch_default is declared before _off and
 * _on, but its bytes come after theirs: off 10967+45 ends at 11011, on starts at 11013 and ends at
 * 11056, and patch_default starts at 11058. An offset therefore cannot be inferred from the entry
 * declared just before it.
 */
@delegate:ResourceContentHash(-640381755)
val Res.string.patch_default: StringResource by 
    lazy {
  StringResource(
    "string:patch_default", "patch_default",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11058, 33)
    )
  )
}

/**
 * Patch_default_off starts at 10967, one past the end of patch_any_version (10925 + 41 = 10966).
 * This is the true byte neighbour, even though patch_default sits between them in the source.
 */
@delegate:ResourceContentHash(1487732322)
val Res.string.patch_default_off: StringResource by 
    lazy {
  StringResource(
    "string:patch_default_off", "patch_default_off",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10967, 45)
    )
  )
}

@delegate:ResourceContentHash(203822367)
val Res.string.patch_default_on: StringResource by 
    lazy {
  StringResource(
    "string:patch_default_on", "patch_default_on",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11013, 44)
    )
  )
}

@delegate:ResourceContentHash(-1240351277)
val Res.string.patch_options: StringResource by 
    lazy {
  StringResource(
    "string:patch_options", "patch_options",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11142, 33)
    )
  )
}

/**
 * The same inversion applies here: patch_options_missing (11092, 49 bytes, through 11140) precedes
 * patch_options (11142) in the file, although it is declared after it.
 */
@delegate:ResourceContentHash(227206704)
val Res.string.patch_options_missing: StringResource by 
    lazy {
  StringResource(
    "string:patch_options_missing", "patch_options_missing",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11092, 49)
    )
  )
}

@delegate:ResourceContentHash(-1280037158)
val Res.string.patch_works_with: StringResource by 
    lazy {
  StringResource(
    "string:patch_works_with", "patch_works_with",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11176, 40)
    )
  )
}

@delegate:ResourceContentHash(971410403)
val Res.string.patched_debug: StringResource by 
    lazy {
  StringResource(
    "string:patched_debug", "patched_debug",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11322, 41)
    )
  )
}

/**
 * Patched_debug_supporting occupies 11217 to 11320, and patched_debug follows at 11322. Reordering
 * declarations needs no change to any offset, because each entry names its own range.
 */
@delegate:ResourceContentHash(-736307212)
val Res.string.patched_debug_supporting: StringResource by 
    lazy {
  StringResource(
    "string:patched_debug_supporting", "patched_debug_supporting",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11217, 104)
    )
  )
}

@delegate:ResourceContentHash(-1555397015)
val Res.string.patched_open: StringResource by 
    lazy {
  StringResource(
    "string:patched_open", "patched_open",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11364, 32)
    )
  )
}

/**
 * Patched_remove reads 30 bytes at 11397. It is a separate range from the remove entry further
 * down (14040, 22 bytes), so editing one text leaves the other unchanged.
 */
@delegate:ResourceContentHash(-1659116615)
val Res.string.patched_remove: StringResource by 
    lazy {
  StringResource(
    "string:patched_remove", "patched_remove",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11397, 30)
    )
  )
}

@delegate:ResourceContentHash(1507453160)
val Res.string.patches_done: StringResource by 
    lazy {
  StringResource(
    "string:patches_done", "patches_done",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11428, 28)
    )
  )
}

@delegate:ResourceContentHash(1411363300)
val Res.string.patches_for_any: StringResource by 
    lazy {
  StringResource(
    "string:patches_for_any", "patches_for_any",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11457, 35)
    )
  )
}

@delegate:ResourceContentHash(1681569318)
val Res.string.patches_for_app: StringResource by 
    lazy {
  StringResource(
    "string:patches_for_app", "patches_for_app",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11493, 35)
    )
  )
}

/**
 * The entry spans 11529 to 11572. Patches_no_match starts at 11574.
 */
@delegate:ResourceContentHash(-190277224)
val Res.string.patches_hide_options: StringResource by 
    lazy {
  StringResource(
    "string:patches_hide_options", "patches_hide_options",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11529, 44)
    )
  )
}

@delegate:ResourceContentHash(1243979995)
val Res.string.patches_no_match: StringResource by 
    lazy {
  StringResource(
    "string:patches_no_match", "patches_no_match",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11574, 60)
    )
  )
}

@delegate:ResourceContentHash(1453976194)
val Res.string.patches_required_by: StringResource by 
    lazy {
  StringResource(
    "string:patches_required_by", "patches_required_by",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11635, 51)
    )
  )
}

/**
 * Patches_search reads 42 bytes at 11687. Like every entry here, it is reachable both as
 * Res.string.patches_search and through the collector's map under the same literal key.
 */
@delegate:ResourceContentHash(-1339634447)
val Res.string.patches_search: StringResource by 
    lazy {
  StringResource(
    "string:patches_search", "patches_search",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11687, 42)
    )
  )
}

@delegate:ResourceContentHash(2010758508)
val Res.string.patches_show_options: StringResource by 
    lazy {
  StringResource(
    "string:patches_show_options", "patches_show_options",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11730, 44)
    )
  )
}

@delegate:ResourceContentHash(-835137840)
val Res.string.patches_title: StringResource by 
    lazy {
  StringResource(
    "string:patches_title", "patches_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11775, 41)
    )
  )
}

/**
 * This group is stored in the reverse of its declaration order. Allowed sits at 11817,
 * newest_allowed at 11894 (11817 + 76 + 1), newest at 11994 (11894 + 99 + 1), and patches_untested
 * last at 12158 (11994 + 163 + 1), running 112 bytes to 12269.
 */
@delegate:ResourceContentHash(715310701)
val Res.string.patches_untested: StringResource by 
    lazy {
  StringResource(
    "string:patches_untested", "patches_untested",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12158, 112)
    )
  )
}

@delegate:ResourceContentHash(-633872485)
val Res.string.patches_untested_allowed: StringResource by 
    lazy {
  StringResource(
    "string:patches_untested_allowed", "patches_untested_allowed",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11817, 76)
    )
  )
}

@delegate:ResourceContentHash(2029494293)
val Res.string.patches_untested_newest: StringResource by 
    lazy {
  StringResource(
    "string:patches_untested_newest", "patches_untested_newest",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11994, 163)
    )
  )
}

@delegate:ResourceContentHash(996939493)
val Res.string.patches_untested_newest_allowed: StringResource by 
    lazy {
  StringResource(
    "string:patches_untested_newest_allowed", "patches_untested_newest_allowed",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11894, 99)
    )
  )
}

/**
 * Permission_allow starts at 12310, after permission_allowed ends at 12308 (12271 + 38 − 1). Here
 * too, the shorter key's bytes follow the longer one's.
 */
@delegate:ResourceContentHash(-1413167316)
val Res.string.permission_allow: StringResource by 
    lazy {
  StringResource(
    "string:permission_allow", "permission_allow",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12310, 32)
    )
  )
}

@delegate:ResourceContentHash(619339649)
val Res.string.permission_allowed: StringResource by 
    lazy {
  StringResource(
    "string:permission_allowed", "permission_allowed",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12271, 38)
    )
  )
}

@delegate:ResourceContentHash(258264391)
val Res.string.permission_background: StringResource by 
    lazy {
  StringResource(
    "string:permission_background", "permission_background",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12444, 53)
    )
  )
}

/**
 * Permission_background_supporting spans 100 bytes from 12343 to 12442. Permission_background
 * follows at 12444, and the install and notifications pairs below repeat the pattern of supporting
 * text first.
 */
@delegate:ResourceContentHash(-1790799020)
val Res.string.permission_background_supporting: StringResource by 
    lazy {
  StringResource(
    "string:permission_background_supporting", "permission_background_supporting",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12343, 100)
    )
  )
}

@delegate:ResourceContentHash(-539424867)
val Res.string.permission_install: StringResource by 
    lazy {
  StringResource(
    "string:permission_install", "permission_install",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12576, 42)
    )
  )
}

@delegate:ResourceContentHash(1754264077)
val Res.string.permission_install_supporting: StringResource by 
    lazy {
  StringResource(
    "string:permission_install_supporting", "permission_install_supporting",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12498, 77)
    )
  )
}

@delegate:ResourceContentHash(1390928325)
val Res.string.permission_notifications: StringResource by 
    lazy {
  StringResource(
    "string:permission_notifications", "permission_notifications",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12707, 52)
    )
  )
}

/**
 * The entry reads 87 bytes at 12619 and ends at 12705. Permission_notifications then starts at
 * 12707 and runs 52 bytes to 12758.
 */
@delegate:ResourceContentHash(-672282062)
val Res.string.permission_notifications_supporting: StringResource by 
    lazy {
  StringResource(
    "string:permission_notifications_supporting", "permission_notifications_supporting",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12619, 87)
    )
  )
}

/**
 * Preset_all spans 22 bytes at 12760. The four preset entries sit back to back: custom at 12783,
 * none at 12813 and recommended at 12841.
 */
@delegate:ResourceContentHash(2500513)
val Res.string.preset_all: StringResource by 
    lazy {
  StringResource(
    "string:preset_all", "preset_all",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12760, 22)
    )
  )
}

@delegate:ResourceContentHash(29589604)
val Res.string.preset_custom: StringResource by 
    lazy {
  StringResource(
    "string:preset_custom", "preset_custom",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12783, 29)
    )
  )
}

@delegate:ResourceContentHash(63508044)
val Res.string.preset_none: StringResource by 
    lazy {
  StringResource(
    "string:preset_none", "preset_none",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12813, 27)
    )
  )
}

@delegate:ResourceContentHash(-1572777893)
val Res.string.preset_recommended: StringResource by 
    lazy {
  StringResource(
    "string:preset_recommended", "preset_recommended",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12841, 42)
    )
  )
}

/**
 * Problem_bundle_too_old and problem_engine_too_old both span 102 bytes, at 12884 and 12987. Equal
 * sizes still need distinct offsets, and 12884 + 102 + 1 = 12987 places the second right after the
 * first.
 */
@delegate:ResourceContentHash(53051126)
val Res.string.problem_bundle_too_old: StringResource by 
    lazy {
  StringResource(
    "string:problem_bundle_too_old", "problem_bundle_too_old",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12884, 102)
    )
  )
}

@delegate:ResourceContentHash(-288959337)
val Res.string.problem_engine_too_old: StringResource by 
    lazy {
  StringResource(
    "string:problem_engine_too_old", "problem_engine_too_old",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12987, 102)
    )
  )
}

@delegate:ResourceContentHash(-1369992599)
val Res.string.problem_single_file: StringResource by 
    lazy {
  StringResource(
    "string:problem_single_file", "problem_single_file",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13090, 119)
    )
  )
}

@delegate:ResourceContentHash(294795718)
val Res.string.problem_unknown_preset: StringResource by 
    lazy {
  StringResource(
    "string:problem_unknown_preset", "problem_unknown_preset",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13210, 70)
    )
  )
}

@delegate:ResourceContentHash(-417935284)
val Res.string.problem_unreadable_apk: StringResource by 
    lazy {
  StringResource(
    "string:problem_unreadable_apk", "problem_unreadable_apk",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13281, 94)
    )
  )
}

/**
 * The entry reads 97 bytes from 13376 to 13472, and problem_untrusted begins at 13474.
 */
@delegate:ResourceContentHash(-951115077)
val Res.string.problem_unreadable_bundle: StringResource by 
    lazy {
  StringResource(
    "string:problem_unreadable_bundle", "problem_unreadable_bundle",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13376, 97)
    )
  )
}

@delegate:ResourceContentHash(1232721223)
val Res.string.problem_untrusted: StringResource by 
    lazy {
  StringResource(
    "string:problem_untrusted", "problem_untrusted",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13474, 85)
    )
  )
}

@delegate:ResourceContentHash(830107313)
val Res.string.release_no_notes: StringResource by 
    lazy {
  StringResource(
    "string:release_no_notes", "release_no_notes",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13560, 60)
    )
  )
}

/**
 * Releases_check reads 46 bytes at 13621 and ends at 13666. Releases_failed picks up at 13668.
 */
@delegate:ResourceContentHash(-181051542)
val Res.string.releases_check: StringResource by 
    lazy {
  StringResource(
    "string:releases_check", "releases_check",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13621, 46)
    )
  )
}

@delegate:ResourceContentHash(1826540808)
val Res.string.releases_failed: StringResource by 
    lazy {
  StringResource(
    "string:releases_failed", "releases_failed",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13668, 59)
    )
  )
}

@delegate:ResourceContentHash(-1669930447)
val Res.string.releases_title: StringResource by 
    lazy {
  StringResource(
    "string:releases_title", "releases_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13728, 42)
    )
  )
}

/**
 * The remove entries are stored in a different order from their declarations. remove_body_mounted
 * sits at 13771, remove_body at 13899, remove_title at 14003, and remove itself last at 14040,
 * where it reads 22 bytes through 14061.
 */
@delegate:ResourceContentHash(-1659116615)
val Res.string.remove: StringResource by 
    lazy {
  StringResource(
    "string:remove", "remove",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14040, 22)
    )
  )
}

@delegate:ResourceContentHash(1188211465)
val Res.string.remove_body: StringResource by 
    lazy {
  StringResource(
    "string:remove_body", "remove_body",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13899, 103)
    )
  )
}

/**
 * Remove_body_mounted spans 127 bytes, and 13771 + 127 = 13898 is exactly one before remove_body's
 * offset, 13899.
 */
@delegate:ResourceContentHash(-1649633064)
val Res.string.remove_body_mounted: StringResource by 
    lazy {
  StringResource(
    "string:remove_body_mounted", "remove_body_mounted",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13771, 127)
    )
  )
}

@delegate:ResourceContentHash(893261014)
val Res.string.remove_title: StringResource by 
    lazy {
  StringResource(
    "string:remove_title", "remove_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14003, 36)
    )
  )
}

@delegate:ResourceContentHash(-1488499250)
val Res.string.replace_action: StringResource by 
    lazy {
  StringResource(
    "string:replace_action", "replace_action",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14063, 50)
    )
  )
}

/**
 * Replace_body is 180 bytes at 14293, through 14472. Replace_body_newer comes before it in the
 * file, at 14114 with 178 bytes, and ends at 14291.
 */
@delegate:ResourceContentHash(-109180982)
val Res.string.replace_body: StringResource by 
    lazy {
  StringResource(
    "string:replace_body", "replace_body",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14293, 180)
    )
  )
}

@delegate:ResourceContentHash(523995219)
val Res.string.replace_body_newer: StringResource by 
    lazy {
  StringResource(
    "string:replace_body_newer", "replace_body_newer",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14114, 178)
    )
  )
}

@delegate:ResourceContentHash(1394623675)
val Res.string.replace_title: StringResource by 
    lazy {
  StringResource(
    "string:replace_title", "replace_title",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14474, 41)
    )
  )
}

/**
 * Run_applying reads 64 bytes at 14516, right after replace_title, which ends at 14514 (14474 + 41
 * − 1).
 */
@delegate:ResourceContentHash(1876945277)
val Res.string.run_applying: StringResource by 
    lazy {
  StringResource(
    "string:run_applying", "run_applying",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14516, 64)
    )
  )
}

@delegate:ResourceContentHash(1839705192)
val Res.string.run_copy_log: StringResource by 
    lazy {
  StringResource(
    "string:run_copy_log", "run_copy_log",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14581, 32)
    )
  )
}

@delegate:ResourceContentHash(-419079005)
val Res.string.run_failed: StringResource by 
    lazy {
  StringResource(
    "string:run_failed", "run_failed",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14614, 38)
    )
  )
}

@delegate:ResourceContentHash(713177489)
val Res.string.run_install_instead: StringResource by 
    lazy {
  StringResource(
    "string:run_install_instead", "run_install_instead",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14653, 67)
    )
  )
}

/**
 * Run_keep spans 36 bytes from 14721 through 14756.
 */
@delegate:ResourceContentHash(1973827469)
val Res.string.run_keep: StringResource by 
    lazy {
  StringResource(
    "string:run_keep", "run_keep",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14721, 36)
    )
  )
}

/**
 * Run_log does not follow run_keep at the usual one-byte step. 14721 + 36 + 1 = 14758, yet it
 * starts at 14804. Offsets must therefore be taken from the file rather than computed from a
 * neighbour.
 */
@delegate:ResourceContentHash(2572552)
val Res.string.run_log: StringResource by 
    lazy {
  StringResource(
    "string:run_log", "run_log",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14804, 19)
    )
  )
}

/**
 * Fills the caller's map with key-to-handle pairs for all hundred entries above, one put per
 * property. The InternalResourceApi annotation makes callers of this function opt in themselves.
 * Because each put reads its property, the call forces every lazy delegate, so afterwards all
 * handles exist. map.put replaces any value already stored under the same key, so on a clash with
 * an existing entry the last writer wins.
 */
@InternalResourceApi
internal fun _collectCommonMainString1Resources(map: MutableMap<String, StringResource>) {
  // The keys are plain literals that match the keys inside each StringResource. A property added
  // above without a matching put here stays usable by direct access, but a lookup by its key in
  // this map returns null.
  map.put("joined", Res.string.joined)
  map.put("license_body", Res.string.license_body)
  map.put("license_notice", Res.string.license_notice)
  map.put("license_read", Res.string.license_read)
  map.put("licenses_assets", Res.string.licenses_assets)
  map.put("licenses_item", Res.string.licenses_item)
  map.put("licenses_libraries", Res.string.licenses_libraries)
  map.put("licenses_title", Res.string.licenses_title)
  map.put("licenses_unknown", Res.string.licenses_unknown)
  map.put("more_options", Res.string.more_options)
  map.put("mount_not_installed", Res.string.mount_not_installed)
  map.put("mount_off", Res.string.mount_off)
  map.put("mount_on", Res.string.mount_on)
  map.put("mount_updated", Res.string.mount_updated)
  map.put("no_patches_failed_title", Res.string.no_patches_failed_title)
  map.put("no_patches_update_body", Res.string.no_patches_update_body)
  map.put("no_patches_update_title", Res.string.no_patches_update_title)
  map.put("notice_bundle_removed", Res.string.notice_bundle_removed)
  map.put("notice_copied", Res.string.notice_copied)
  map.put("notice_install_cancelled", Res.string.notice_install_cancelled)
  map.put("notice_install_timed_out", Res.string.notice_install_timed_out)
  map.put("notice_install_unconfirmed", Res.string.notice_install_unconfirmed)
  map.put("notice_key_exported", Res.string.notice_key_exported)
  map.put("notice_key_imported", Res.string.notice_key_imported)
  map.put("notice_key_reset", Res.string.notice_key_reset)
  map.put("notice_mounted", Res.string.notice_mounted)
  map.put("notice_root_refused", Res.string.notice_root_refused)
  map.put("notice_saved", Res.string.notice_saved)
  map.put("notice_signer", Res.string.notice_signer)
  map.put("notice_sync_failed_one", Res.string.notice_sync_failed_one)
  map.put("notice_unmounted", Res.string.notice_unmounted)
  map.put("notice_up_to_date", Res.string.notice_up_to_date)
  map.put("notify_failed_body", Res.string.notify_failed_body)
  map.put("notify_failed_title", Res.string.notify_failed_title)
  map.put("notify_patching_title", Res.string.notify_patching_title)
  map.put("notify_ready_body", Res.string.notify_ready_body)
  map.put("notify_ready_title", Res.string.notify_ready_title)
  map.put("option_not_a_number", Res.string.option_not_a_number)
  map.put("patch_any_app", Res.string.patch_any_app)
  map.put("patch_any_version", Res.string.patch_any_version)
  // Patch_default is inserted here, before its _off and _on siblings, although its bytes come
  // after theirs. An insertion-ordered map such as LinkedHashMap keeps this list's order, not the
  // file's order.
  map.put("patch_default", Res.string.patch_default)
  map.put("patch_default_off", Res.string.patch_default_off)
  map.put("patch_default_on", Res.string.patch_default_on)
  map.put("patch_options", Res.string.patch_options)
  map.put("patch_options_missing", Res.string.patch_options_missing)
  map.put("patch_works_with", Res.string.patch_works_with)
  map.put("patched_debug", Res.string.patched_debug)
  map.put("patched_debug_supporting", Res.string.patched_debug_supporting)
  map.put("patched_open", Res.string.patched_open)
  map.put("patched_remove", Res.string.patched_remove)
  map.put("patches_done", Res.string.patches_done)
  map.put("patches_for_any", Res.string.patches_for_any)
  map.put("patches_for_app", Res.string.patches_for_app)
  map.put("patches_hide_options", Res.string.patches_hide_options)
  map.put("patches_no_match", Res.string.patches_no_match)
  map.put("patches_required_by", Res.string.patches_required_by)
  map.put("patches_search", Res.string.patches_search)
  map.put("patches_show_options", Res.string.patches_show_options)
  map.put("patches_title", Res.string.patches_title)
  map.put("patches_untested", Res.string.patches_untested)
  map.put("patches_untested_allowed", Res.string.patches_untested_allowed)
  map.put("patches_untested_newest", Res.string.patches_untested_newest)
  map.put("patches_untested_newest_allowed", Res.string.patches_untested_newest_allowed)
  map.put("permission_allow", Res.string.permission_allow)
  map.put("permission_allowed", Res.string.permission_allowed)
  map.put("permission_background", Res.string.permission_background)
  map.put("permission_background_supporting", Res.string.permission_background_supporting)
  map.put("permission_install", Res.string.permission_install)
  map.put("permission_install_supporting", Res.string.permission_install_supporting)
  map.put("permission_notifications", Res.string.permission_notifications)
  map.put("permission_notifications_supporting", Res.string.permission_notifications_supporting)
  map.put("preset_all", Res.string.preset_all)
  map.put("preset_custom", Res.string.preset_custom)
  map.put("preset_none", Res.string.preset_none)
  map.put("preset_recommended", Res.string.preset_recommended)
  map.put("problem_bundle_too_old", Res.string.problem_bundle_too_old)
  map.put("problem_engine_too_old", Res.string.problem_engine_too_old)
  map.put("problem_single_file", Res.string.problem_single_file)
  map.put("problem_unknown_preset", Res.string.problem_unknown_preset)
  map.put("problem_unreadable_apk", Res.string.problem_unreadable_apk)
  map.put("problem_unreadable_bundle", Res.string.problem_unreadable_bundle)
  map.put("problem_untrusted", Res.string.problem_untrusted)
  map.put("release_no_notes", Res.string.release_no_notes)
  map.put("releases_check", Res.string.releases_check)
  map.put("releases_failed", Res.string.releases_failed)
  map.put("releases_title", Res.string.releases_title)
  // "remove" and "patched_remove" are distinct keys mapped to distinct handles, so a lookup of one
  // never returns the other's text.
  map.put("remove", Res.string.remove)
  map.put("remove_body", Res.string.remove_body)
  map.put("remove_body_mounted", Res.string.remove_body_mounted)
  map.put("remove_title", Res.string.remove_title)
  map.put("replace_action", Res.string.replace_action)
  map.put("replace_body", Res.string.replace_body)
  map.put("replace_body_newer", Res.string.replace_body_newer)
  map.put("replace_title", Res.string.replace_title)
  map.put("run_applying", Res.string.run_applying)
  map.put("run_copy_log", Res.string.run_copy_log)
  map.put("run_failed", Res.string.run_failed)
  map.put("run_install_instead", Res.string.run_install_instead)
  map.put("run_keep", Res.string.run_keep)
  // This put is the hundredth and last, matching the hundred properties declared above. Every key
  // in this list is unique, so within this call no put overwrites another.
  map.put("run_log", Res.string.run_log)
}
