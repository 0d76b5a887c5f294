/*
 * Declares string resource handles as extension properties on Res.string and registers them by key
 * into a map that the caller passes in. Each property's lazy block builds one StringResource on
 * first read and keeps it for later reads. Each resource has exactly one ResourceItem, whose path
 * is formed from the MD prefix plus values/strings.commonMain.cvr; the item names the byte offset
 * and size of that entry inside the file. The registration function at the end reads every
 * property, so calling it builds any handle not yet built. The file-level opt-in lets these
 * declarations use members marked InternalResourceApi without opting in one by one.
 */
@file:OptIn(InternalResourceApi::class)

package app.solvotix.manager.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix ending in a slash, so "${MD}values/strings.commonMain.cvr" expands to
 * composeResources/app.solvotix.manager.resources/values/strings.commonMain.cvr. Every item below
 * builds its path this way, so changing this one constant moves all of them together. It is
 * private, which keeps it out of reach of other files in the package.
 */
private const val MD: String =
    "composeResources/app.solvotix.manager.resources/"

@delegate:ResourceContentHash(515195971)
internal val Res.string.about_meta: StringResource by
    lazy {
  // An extension property cannot have a backing field of its own, so a top-level lazy delegate
  // holds the instance. Kotlin's default lazy mode is synchronized, so concurrent first reads
  // still yield a single StringResource. The last two item arguments are offset and size: 1836 and
  // 70 cover bytes 1836 through 1905 of the file.
  StringResource(
    id = "string:about_meta",
    key = "about_meta",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1836, 70),
      ),
  )
}

@delegate:ResourceContentHash(1671122659)
internal val Res.string.about_meta_engine: StringResource by
    lazy {
  // Offsets do not follow declaration order. This entry is declared after about_meta, but its
  // range starts at 1778, and 1778 + 57 = 1835 ends one byte before about_meta's 1836. Keep each
  // offset tied to its own key rather than assuming the properties are laid out in sequence.
  StringResource(
    id = "string:about_meta_engine",
    key = "about_meta_engine",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1778, 57),
      ),
  )
}

@delegate:ResourceContentHash(-1534736671)
internal val Res.string.about_open_source: StringResource by
    lazy {
  // Starts at 1907, one past about_meta's exclusive end of 1906 (1836 + 70). Each range in this
  // file is followed by a single byte that no item covers, so an offset or size changed alone
  // could make a read take in part of a neighbouring entry.
  StringResource(
    id = "string:about_open_source",
    key = "about_open_source",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1907, 65),
      ),
  )
}

@delegate:ResourceContentHash(-1639749153)
internal val Res.string.announcement_by: StringResource by
    lazy {
  // The id is the key with a "string:" prefix, and the key text is repeated by hand in the
  // registration function below. Renaming an entry therefore means changing the property name, id,
  // key and map key together.
  StringResource(
    id = "string:announcement_by",
    key = "announcement_by",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1973, 43),
      ),
  )
}

@delegate:ResourceContentHash(-1844768307)
internal val Res.string.announcement_critical: StringResource by
    lazy {
  // The range is 2017 through 2057 (2017 + 41 = 2058), and the next entry, announcement_meta,
  // begins at 2059.
  StringResource(
    id = "string:announcement_critical",
    key = "announcement_critical",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2017, 41),
      ),
  )
}

@delegate:ResourceContentHash(-725192519)
internal val Res.string.announcement_meta: StringResource by
    lazy {
  // Covers 2059 through 2099; setOf with one ResourceItem means this resource has exactly one
  // candidate file range.
  StringResource(
    id = "string:announcement_meta",
    key = "announcement_meta",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2059, 41),
      ),
  )
}

@delegate:ResourceContentHash(833105674)
internal val Res.string.announcement_news: StringResource by
    lazy {
  // Covers 2101 through 2133 (33 bytes). The empty first argument to ResourceItem names no
  // qualifiers for this item.
  StringResource(
    id = "string:announcement_news",
    key = "announcement_news",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2101, 33),
      ),
  )
}

@delegate:ResourceContentHash(-28)
internal val Res.string.announcement_notice: StringResource by
    lazy {
  // Covers 2135 through 2169 (2135 + 35 = 2170), and announcement_title then starts at 2171.
  StringResource(
    id = "string:announcement_notice",
    key = "announcement_notice",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2135, 35),
      ),
  )
}

@delegate:ResourceContentHash(680950757)
internal val Res.string.announcement_title: StringResource by
    lazy {
  // Covers 2171 through 2212, ending one byte before announcement_warning's 2214.
  StringResource(
    id = "string:announcement_title",
    key = "announcement_title",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2171, 42),
      ),
  )
}

@delegate:ResourceContentHash(-1813572000)
internal val Res.string.announcement_warning: StringResource by
    lazy {
  // 2214 + 40 = 2254, so the range stops at 2253, and announcements_failed starts at 2255.
  StringResource(
    id = "string:announcement_warning",
    key = "announcement_warning",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2214, 40),
      ),
  )
}

@delegate:ResourceContentHash(-200071997)
internal val Res.string.announcements_failed: StringResource by
    lazy {
  // A 64-byte entry at 2255, so its last byte is 2318. app_file picks up at 2320.
  StringResource(
    id = "string:announcements_failed",
    key = "announcements_failed",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2255, 64),
      ),
  )
}

@delegate:ResourceContentHash(2497839)
internal val Res.string.app_file: StringResource by
    lazy {
  // Covers 2320 through 2339, one of the two smallest ranges here at 20 bytes; back is the other.
  StringResource(
    id = "string:app_file",
    key = "app_file",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2320, 20),
      ),
  )
}

@delegate:ResourceContentHash(-124398224)
internal val Res.string.app_more: StringResource by
    lazy {
  // Covers 2341 through 2372. The entry after it in the file is app_mount_supporting, not
  // app_mount.
  StringResource(
    id = "string:app_more",
    key = "app_more",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2341, 32),
      ),
  )
}

@delegate:ResourceContentHash(1950730931)
internal val Res.string.app_mount: StringResource by
    lazy {
  // app_mount sits after its supporting text in the file. The supporting entry ends at 2489 (2374
  // + 116 = 2490), and this 25-byte range runs from 2491 through 2515.
  StringResource(
    id = "string:app_mount",
    key = "app_mount",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2491, 25),
      ),
  )
}

@delegate:ResourceContentHash(-1345913986)
internal val Res.string.app_mount_supporting: StringResource by
    lazy {
  // Declared after app_mount but stored before it, at 2374. At 116 bytes it is much longer than
  // the label that follows it.
  StringResource(
    id = "string:app_mount_supporting",
    key = "app_mount_supporting",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2374, 116),
      ),
  )
}

@delegate:ResourceContentHash(-1171730625)
internal val Res.string.app_name: StringResource by
    lazy {
  // Covers 2517 through 2552; 2517 is one past app_mount's exclusive end of 2516.
  StringResource(
    id = "string:app_name",
    key = "app_name",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2517, 36),
      ),
  )
}

@delegate:ResourceContentHash(1650822909)
internal val Res.string.app_not_installed: StringResource by
    lazy {
  // Covers 2554 through 2598. home_not_installed_title declares the same hash value but a
  // different range (7040, 52), so the two resources read different bytes.
  StringResource(
    id = "string:app_not_installed",
    key = "app_not_installed",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2554, 45),
      ),
  )
}

@delegate:ResourceContentHash(-1545652693)
internal val Res.string.app_patch: StringResource by
    lazy {
  // app_patch is stored last among the app_patch entries. It starts at 2762, right after
  // app_patches ends at 2760 (2730 + 31 = 2761), and it runs through 2786.
  StringResource(
    id = "string:app_patch",
    key = "app_patch",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2762, 25),
      ),
  )
}

@delegate:ResourceContentHash(-954966634)
internal val Res.string.app_patch_again: StringResource by
    lazy {
  // Starts at 2600, one past app_not_installed's exclusive end of 2599. 2600 + 39 = 2639, so the
  // range stops at 2638.
  StringResource(
    id = "string:app_patch_again",
    key = "app_patch_again",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2600, 39),
      ),
  )
}

@delegate:ResourceContentHash(-1399557527)
internal val Res.string.app_patched: StringResource by
    lazy {
  // Covers 2694 through 2728 and comes after app_patched_mount in the file even though it is
  // declared before it.
  StringResource(
    id = "string:app_patched",
    key = "app_patched",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2694, 35),
      ),
  )
}

@delegate:ResourceContentHash(-2131216040)
internal val Res.string.app_patched_mount: StringResource by
    lazy {
  // Covers 2640 through 2692 (2640 + 53 = 2693), which sits between app_patch_again and
  // app_patched.
  StringResource(
    id = "string:app_patched_mount",
    key = "app_patched_mount",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2640, 53),
      ),
  )
}

@delegate:ResourceContentHash(-1674831603)
internal val Res.string.app_patches: StringResource by
    lazy {
  // Covers 2730 through 2760, and app_patch follows at 2762.
  StringResource(
    id = "string:app_patches",
    key = "app_patches",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2730, 31),
      ),
  )
}

@delegate:ResourceContentHash(300414936)
internal val Res.string.artifact_install: StringResource by
    lazy {
  // Stored after both longer artifact_install keys. artifact_installing ends at 2882 (2840 + 43),
  // and this entry occupies 2884 through 2919.
  StringResource(
    id = "string:artifact_install",
    key = "artifact_install",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2884, 36),
      ),
  )
}

@delegate:ResourceContentHash(1826251204)
internal val Res.string.artifact_install_anyway: StringResource by
    lazy {
  // The first artifact entry in the file: 2788 through 2838, starting one past app_patch's
  // exclusive end of 2787.
  StringResource(
    id = "string:artifact_install_anyway",
    key = "artifact_install_anyway",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2788, 51),
      ),
  )
}

@delegate:ResourceContentHash(-70170492)
internal val Res.string.artifact_installing: StringResource by
    lazy {
  // Covers 2840 through 2882, which lies between artifact_install_anyway and artifact_install.
  StringResource(
    id = "string:artifact_installing",
    key = "artifact_installing",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2840, 43),
      ),
  )
}

@delegate:ResourceContentHash(1403229397)
internal val Res.string.artifact_reveal: StringResource by
    lazy {
  // Covers 2921 through 2963; artifact_save starts at 2965.
  StringResource(
    id = "string:artifact_reveal",
    key = "artifact_reveal",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2921, 43),
      ),
  )
}

@delegate:ResourceContentHash(-759998075)
internal val Res.string.artifact_save: StringResource by
    lazy {
  // Covers 2965 through 3001 (37 bytes).
  StringResource(
    id = "string:artifact_save",
    key = "artifact_save",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2965, 37),
      ),
  )
}

@delegate:ResourceContentHash(1698886408)
internal val Res.string.artifact_share: StringResource by
    lazy {
  // Covers 3003 through 3036; the next entry, back, starts at 3038.
  StringResource(
    id = "string:artifact_share",
    key = "artifact_share",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3003, 34),
      ),
  )
}

@delegate:ResourceContentHash(-507690378)
internal val Res.string.back: StringResource by
    lazy {
  // A 20-byte range, 3038 through 3057. Like every entry here it is read only when the
  // StringResource is resolved, not when this delegate is built.
  StringResource(
    id = "string:back",
    key = "back",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3038, 20),
      ),
  )
}

@delegate:ResourceContentHash(228153390)
internal val Res.string.bundle_available: StringResource by
    lazy {
  // Covers 3059 through 3114 (3059 + 56 = 3115), and bundle_updated starts at 3116.
  StringResource(
    id = "string:bundle_available",
    key = "bundle_available",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3059, 56),
      ),
  )
}

@delegate:ResourceContentHash(1956585654)
internal val Res.string.bundle_updated: StringResource by
    lazy {
  // Covers 3116 through 3165, which puts it directly ahead of bundle_updating_supporting at 3167.
  StringResource(
    id = "string:bundle_updated",
    key = "bundle_updated",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3116, 50),
      ),
  )
}

@delegate:ResourceContentHash(1597178001)
internal val Res.string.bundle_updating: StringResource by
    lazy {
  // Stored after its supporting text. bundle_updating_supporting spans 3167 through 3256 (3167 +
  // 90 = 3257), and this entry spans 3258 through 3308.
  StringResource(
    id = "string:bundle_updating",
    key = "bundle_updating",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3258, 51),
      ),
  )
}

@delegate:ResourceContentHash(-1465625419)
internal val Res.string.bundle_updating_supporting: StringResource by
    lazy {
  // Declared after bundle_updating but stored first, at 3167.
  StringResource(
    id = "string:bundle_updating_supporting",
    key = "bundle_updating_supporting",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3167, 90),
      ),
  )
}

@delegate:ResourceContentHash(-493535366)
internal val Res.string.bundle_whats_new: StringResource by
    lazy {
  // Covers 3310 through 3353; cancel follows at 3355.
  StringResource(
    id = "string:bundle_whats_new",
    key = "bundle_whats_new",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3310, 44),
      ),
  )
}

@delegate:ResourceContentHash(-1320945082)
internal val Res.string.cancel: StringResource by
    lazy {
  // Covers 3355 through 3376 (22 bytes).
  StringResource(
    id = "string:cancel",
    key = "cancel",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3355, 22),
      ),
  )
}

@delegate:ResourceContentHash(-292383033)
internal val Res.string.check_body: StringResource by
    lazy {
  // At 118 bytes this is one of the longer entries: 3378 through 3495.
  StringResource(
    id = "string:check_body",
    key = "check_body",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3378, 118),
      ),
  )
}

@delegate:ResourceContentHash(1383529834)
internal val Res.string.check_title: StringResource by
    lazy {
  // Covers 3497 through 3531, and check_unavailable starts at 3533.
  StringResource(
    id = "string:check_title",
    key = "check_title",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3497, 35),
      ),
  )
}

@delegate:ResourceContentHash(-214639113)
internal val Res.string.check_unavailable: StringResource by
    lazy {
  // Covers 3533 through 3673 (3533 + 141 = 3674), longer than check_body.
  StringResource(
    id = "string:check_unavailable",
    key = "check_unavailable",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3533, 141),
      ),
  )
}

@delegate:ResourceContentHash(-1328680098)
internal val Res.string.clear_search: StringResource by
    lazy {
  // Covers 3675 through 3710.
  StringResource(
    id = "string:clear_search",
    key = "clear_search",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3675, 36),
      ),
  )
}

@delegate:ResourceContentHash(111733814)
internal val Res.string.close: StringResource by
    lazy {
  // Covers 3712 through 3732 (21 bytes).
  StringResource(
    id = "string:close",
    key = "close",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3712, 21),
      ),
  )
}

@delegate:ResourceContentHash(-141567590)
internal val Res.string.dismiss: StringResource by
    lazy {
  // Covers 3734 through 3760, and downloading_of, not downloading, follows at 3762.
  StringResource(
    id = "string:dismiss",
    key = "dismiss",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3734, 27),
      ),
  )
}

@delegate:ResourceContentHash(756992678)
internal val Res.string.downloading: StringResource by
    lazy {
  // Stored after downloading_of. That entry ends at 3819 (3762 + 58 = 3820), and this one covers
  // 3821 through 3867.
  StringResource(
    id = "string:downloading",
    key = "downloading",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3821, 47),
      ),
  )
}

@delegate:ResourceContentHash(-232543494)
internal val Res.string.downloading_of: StringResource by
    lazy {
  // Declared after downloading but stored first, at 3762 through 3819.
  StringResource(
    id = "string:downloading_of",
    key = "downloading_of",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3762, 58),
      ),
  )
}

@delegate:ResourceContentHash(-218005471)
internal val Res.string.duration_minutes: StringResource by
    lazy {
  // Covers 3869 through 3912; duration_seconds follows at 3914.
  StringResource(
    id = "string:duration_minutes",
    key = "duration_minutes",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3869, 44),
      ),
  )
}

@delegate:ResourceContentHash(-563180303)
internal val Res.string.duration_seconds: StringResource by
    lazy {
  // Covers 3914 through 3945 (32 bytes).
  StringResource(
    id = "string:duration_seconds",
    key = "duration_seconds",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3914, 32),
      ),
  )
}

@delegate:ResourceContentHash(-1744152798)
internal val Res.string.error_connection: StringResource by
    lazy {
  // The first error entry, 3947 through 4038; 3947 + 92 = 4039, and error_file starts at 4040.
  StringResource(
    id = "string:error_connection",
    key = "error_connection",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3947, 92),
      ),
  )
}

@delegate:ResourceContentHash(-1225100030)
internal val Res.string.error_file: StringResource by
    lazy {
  StringResource(
    id = "string:error_file",
    key = "error_file",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4040, 66),
      ),
  )
}

@delegate:ResourceContentHash(771388943)
internal val Res.string.error_http: StringResource by
    lazy {
  // Covers 4107 through 4172, the same 66-byte size as error_file just before it.
  StringResource(
    id = "string:error_http",
    key = "error_http",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4107, 66),
      ),
  )
}

@delegate:ResourceContentHash(-23378148)
internal val Res.string.error_human_check: StringResource by
    lazy {
  StringResource(
    id = "string:error_human_check",
    key = "error_human_check",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4174, 77),
      ),
  )
}

@delegate:ResourceContentHash(-300092405)
internal val Res.string.error_install_failed: StringResource by
    lazy {
  // Stored after its detail variant. error_install_failed_detail covers 4252 through 4314 (4252 +
  // 63 = 4315), and this entry runs 4316 through 4363.
  StringResource(
    id = "string:error_install_failed",
    key = "error_install_failed",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4316, 48),
      ),
  )
}

@delegate:ResourceContentHash(1027826167)
internal val Res.string.error_install_failed_detail: StringResource by
    lazy {
  // Declared after error_install_failed but stored first, at 4252.
  StringResource(
    id = "string:error_install_failed_detail",
    key = "error_install_failed_detail",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4252, 63),
      ),
  )
}

@delegate:ResourceContentHash(1629509561)
internal val Res.string.error_installed_version_differs: StringResource by
    lazy {
  // Covers 4365 through 4495 (131 bytes), starting one past error_install_failed's exclusive end
  // of 4364.
  StringResource(
    id = "string:error_installed_version_differs",
    key = "error_installed_version_differs",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4365, 131),
      ),
  )
}

@delegate:ResourceContentHash(2002229519)
internal val Res.string.error_interrupted: StringResource by
    lazy {
  StringResource(
    id = "string:error_interrupted",
    key = "error_interrupted",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4497, 73),
      ),
  )
}

@delegate:ResourceContentHash(-303880778)
internal val Res.string.error_invalid_link: StringResource by
    lazy {
  StringResource(
    id = "string:error_invalid_link",
    key = "error_invalid_link",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4571, 58),
      ),
  )
}

@delegate:ResourceContentHash(-508021540)
internal val Res.string.error_keystore_empty: StringResource by
    lazy {
  // Covers 4630 through 4701. The keystore entries are stored in the same order as they are
  // declared.
  StringResource(
    id = "string:error_keystore_empty",
    key = "error_keystore_empty",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4630, 72),
      ),
  )
}

@delegate:ResourceContentHash(-1486924055)
internal val Res.string.error_keystore_locked: StringResource by
    lazy {
  StringResource(
    id = "string:error_keystore_locked",
    key = "error_keystore_locked",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4703, 93),
      ),
  )
}

@delegate:ResourceContentHash(714870396)
internal val Res.string.error_link_unreachable: StringResource by
    lazy {
  // Covers 4797 through 4902 (4797 + 106 = 4903).
  StringResource(
    id = "string:error_link_unreachable",
    key = "error_link_unreachable",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4797, 106),
      ),
  )
}

@delegate:ResourceContentHash(642417502)
internal val Res.string.error_mount_failed: StringResource by
    lazy {
  StringResource(
    id = "string:error_mount_failed",
    key = "error_mount_failed",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4904, 54),
      ),
  )
}

@delegate:ResourceContentHash(1571064808)
internal val Res.string.error_no_fitting_build: StringResource by
    lazy {
  // Covers 4959 through 5076 (118 bytes).
  StringResource(
    id = "string:error_no_fitting_build",
    key = "error_no_fitting_build",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4959, 118),
      ),
  )
}

@delegate:ResourceContentHash(-1146468801)
internal val Res.string.error_no_package_name: StringResource by
    lazy {
  StringResource(
    id = "string:error_no_package_name",
    key = "error_no_package_name",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5078, 93),
      ),
  )
}

@delegate:ResourceContentHash(-1886374602)
internal val Res.string.error_no_patch_source: StringResource by
    lazy {
  StringResource(
    id = "string:error_no_patch_source",
    key = "error_no_patch_source",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5172, 129),
      ),
  )
}

@delegate:ResourceContentHash(-66495805)
internal val Res.string.error_no_space: StringResource by
    lazy {
  // Covers 5302 through 5387; error_no_stable_release follows at 5389.
  StringResource(
    id = "string:error_no_space",
    key = "error_no_space",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5302, 86),
      ),
  )
}

@delegate:ResourceContentHash(-808634572)
internal val Res.string.error_no_stable_release: StringResource by
    lazy {
  StringResource(
    id = "string:error_no_stable_release",
    key = "error_no_stable_release",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5389, 75),
      ),
  )
}

@delegate:ResourceContentHash(468534308)
internal val Res.string.error_not_a_bundle: StringResource by
    lazy {
  StringResource(
    id = "string:error_not_a_bundle",
    key = "error_not_a_bundle",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5465, 114),
      ),
  )
}

@delegate:ResourceContentHash(2145747186)
internal val Res.string.error_not_installed: StringResource by
    lazy {
  StringResource(
    id = "string:error_not_installed",
    key = "error_not_installed",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5580, 55),
      ),
  )
}

@delegate:ResourceContentHash(-203564997)
internal val Res.string.error_not_signed_by_publisher: StringResource by
    lazy {
  // Covers 5636 through 5756 (121 bytes), and error_official_signer starts at 5758.
  StringResource(
    id = "string:error_not_signed_by_publisher",
    key = "error_not_signed_by_publisher",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5636, 121),
      ),
  )
}

@delegate:ResourceContentHash(-1372350089)
internal val Res.string.error_official_signer: StringResource by
    lazy {
  // At 157 bytes this is one of the two largest ranges here: 5758 through 5914.
  StringResource(
    id = "string:error_official_signer",
    key = "error_official_signer",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5758, 157),
      ),
  )
}

@delegate:ResourceContentHash(-1950491393)
internal val Res.string.error_original_not_installed: StringResource by
    lazy {
  StringResource(
    id = "string:error_original_not_installed",
    key = "error_original_not_installed",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5916, 88),
      ),
  )
}

@delegate:ResourceContentHash(595683620)
internal val Res.string.error_original_signed_differently: StringResource by
    lazy {
  // The largest range in this chunk, 161 bytes from 6005 through 6165 (6005 + 161 = 6166),
  // followed by error_output_missing at 6167.
  StringResource(
    id = "string:error_original_signed_differently",
    key = "error_original_signed_differently",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6005, 161),
      ),
  )
}

@delegate:ResourceContentHash(937747143)
internal val Res.string.error_output_missing: StringResource by
    lazy {
  StringResource(
    id = "string:error_output_missing",
    key = "error_output_missing",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6167, 84),
      ),
  )
}

@delegate:ResourceContentHash(1312687105)
internal val Res.string.error_release_unavailable: StringResource by
    lazy {
  StringResource(
    id = "string:error_release_unavailable",
    key = "error_release_unavailable",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6252, 105),
      ),
  )
}

@delegate:ResourceContentHash(-1286544097)
internal val Res.string.error_root_failed: StringResource by
    lazy {
  StringResource(
    id = "string:error_root_failed",
    key = "error_root_failed",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6358, 61),
      ),
  )
}

@delegate:ResourceContentHash(-1739905064)
internal val Res.string.error_source_missing: StringResource by
    lazy {
  StringResource(
    id = "string:error_source_missing",
    key = "error_source_missing",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6420, 76),
      ),
  )
}

@delegate:ResourceContentHash(-512483379)
internal val Res.string.error_unknown: StringResource by
    lazy {
  // Covers 6497 through 6561. Declaring error_unknown as its own resource does not make it a
  // fallback for other keys, because each lookup goes only through its own handle.
  StringResource(
    id = "string:error_unknown",
    key = "error_unknown",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6497, 65),
      ),
  )
}

@delegate:ResourceContentHash(1256075247)
internal val Res.string.error_unsupported_key: StringResource by
    lazy {
  StringResource(
    id = "string:error_unsupported_key",
    key = "error_unsupported_key",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6563, 89),
      ),
  )
}

@delegate:ResourceContentHash(1603289380)
internal val Res.string.error_wrong_download: StringResource by
    lazy {
  // The last error entry, 6653 through 6760; home_empty_body starts at 6762.
  StringResource(
    id = "string:error_wrong_download",
    key = "error_wrong_download",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6653, 108),
      ),
  )
}

@delegate:ResourceContentHash(667457269)
internal val Res.string.home_empty_body: StringResource by
    lazy {
  StringResource(
    id = "string:home_empty_body",
    key = "home_empty_body",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6762, 67),
      ),
  )
}

@delegate:ResourceContentHash(-337162909)
internal val Res.string.home_empty_title: StringResource by
    lazy {
  StringResource(
    id = "string:home_empty_title",
    key = "home_empty_title",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6830, 48),
      ),
  )
}

@delegate:ResourceContentHash(406147690)
internal val Res.string.home_hide_others: StringResource by
    lazy {
  StringResource(
    id = "string:home_hide_others",
    key = "home_hide_others",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6879, 32),
      ),
  )
}

@delegate:ResourceContentHash(984225540)
internal val Res.string.home_no_match: StringResource by
    lazy {
  StringResource(
    id = "string:home_no_match",
    key = "home_no_match",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6912, 53),
      ),
  )
}

@delegate:ResourceContentHash(764806899)
internal val Res.string.home_not_installed_supporting: StringResource by
    lazy {
  StringResource(
    id = "string:home_not_installed_supporting",
    key = "home_not_installed_supporting",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6966, 73),
      ),
  )
}

@delegate:ResourceContentHash(1650822909)
internal val Res.string.home_not_installed_title: StringResource by
    lazy {
  // Covers 7040 through 7091 (7040 + 52 = 7092), right after home_not_installed_supporting ends at
  // 7038.
  StringResource(
    id = "string:home_not_installed_title",
    key = "home_not_installed_title",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7040, 52),
      ),
  )
}

@delegate:ResourceContentHash(-1514052384)
internal val Res.string.home_others: StringResource by
    lazy {
  StringResource(
    id = "string:home_others",
    key = "home_others",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7093, 35),
      ),
  )
}

@delegate:ResourceContentHash(-1399557435)
internal val Res.string.home_patched_title: StringResource by
    lazy {
  // Covers 7129 through 7170; home_pick_file follows at 7172.
  StringResource(
    id = "string:home_patched_title",
    key = "home_patched_title",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7129, 42),
      ),
  )
}

@delegate:ResourceContentHash(1229612079)
internal val Res.string.home_pick_file: StringResource by
    lazy {
  StringResource(
    id = "string:home_pick_file",
    key = "home_pick_file",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7172, 38),
      ),
  )
}

@delegate:ResourceContentHash(-1167140331)
internal val Res.string.home_placeholder: StringResource by
    lazy {
  StringResource(
    id = "string:home_placeholder",
    key = "home_placeholder",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7211, 52),
      ),
  )
}

@delegate:ResourceContentHash(1959097100)
internal val Res.string.home_ready_supporting: StringResource by
    lazy {
  StringResource(
    id = "string:home_ready_supporting",
    key = "home_ready_supporting",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7264, 61),
      ),
  )
}

@delegate:ResourceContentHash(1603006664)
internal val Res.string.home_ready_title: StringResource by
    lazy {
  // Covers 7326 through 7369, and the next entry is home_saved at 7371.
  StringResource(
    id = "string:home_ready_title",
    key = "home_ready_title",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7326, 44),
      ),
  )
}

@delegate:ResourceContentHash(549241826)
internal val Res.string.home_saved: StringResource by
    lazy {
  StringResource(
    id = "string:home_saved",
    key = "home_saved",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7371, 42),
      ),
  )
}

@delegate:ResourceContentHash(409202686)
internal val Res.string.home_search: StringResource by
    lazy {
  StringResource(
    id = "string:home_search",
    key = "home_search",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7414, 35),
      ),
  )
}

@delegate:ResourceContentHash(177184547)
internal val Res.string.home_show_all: StringResource by
    lazy {
  StringResource(
    id = "string:home_show_all",
    key = "home_show_all",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7450, 41),
      ),
  )
}

@delegate:ResourceContentHash(-2104014585)
internal val Res.string.home_sources_off_action: StringResource by
    lazy {
  StringResource(
    id = "string:home_sources_off_action",
    key = "home_sources_off_action",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7492, 55),
      ),
  )
}

@delegate:ResourceContentHash(704637149)
internal val Res.string.home_sources_off_title: StringResource by
    lazy {
  StringResource(
    id = "string:home_sources_off_title",
    key = "home_sources_off_title",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7548, 66),
      ),
  )
}

@delegate:ResourceContentHash(901190011)
internal val Res.string.home_universal: StringResource by
    lazy {
  // Covers 7615 through 7660, the last home entry before the install entries begin at 7662.
  StringResource(
    id = "string:home_universal",
    key = "home_universal",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7615, 46),
      ),
  )
}

@delegate:ResourceContentHash(2050124699)
internal val Res.string.install_blocked: StringResource by
    lazy {
  StringResource(
    id = "string:install_blocked",
    key = "install_blocked",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7662, 123),
      ),
  )
}

@delegate:ResourceContentHash(1545008344)
internal val Res.string.install_conflict: StringResource by
    lazy {
  // Covers 7786 through 7937 (152 bytes).
  StringResource(
    id = "string:install_conflict",
    key = "install_conflict",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7786, 152),
      ),
  )
}

@delegate:ResourceContentHash(717170765)
internal val Res.string.install_downgrade: StringResource by
    lazy {
  // Covers 7939 through 8059, and install_incompatible follows at 8061.
  StringResource(
    id = "string:install_downgrade",
    key = "install_downgrade",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7939, 121),
      ),
  )
}

@delegate:ResourceContentHash(1872283214)
internal val Res.string.install_incompatible: StringResource by
    lazy {
  StringResource(
    id = "string:install_incompatible",
    key = "install_incompatible",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8061, 76),
      ),
  )
}

@delegate:ResourceContentHash(1432042829)
internal val Res.string.install_invalid: StringResource by
    lazy {
  // Stored last in the file. install_invalid_detail ends at 8247 (8138 + 110 = 8248), so this
  // entry runs 8249 through 8327.
  StringResource(
    id = "string:install_invalid",
    key = "install_invalid",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8249, 79),
      ),
  )
}

@delegate:ResourceContentHash(348034159)
internal val Res.string.install_invalid_detail: StringResource by
    lazy {
  // Declared after install_invalid but stored before it, at 8138.
  StringResource(
    id = "string:install_invalid_detail",
    key = "install_invalid_detail",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8138, 110),
      ),
  )
}

// Registers every string resource of this chunk under its key.
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Reading Res.string.about_meta here runs its lazy initializer if nothing has read it yet, so
  // one call to this function builds every handle in the chunk. Each value stored in the map is
  // the same cached instance that the property returns.
  map.put("about_meta", Res.string.about_meta)
  map.put("about_meta_engine", Res.string.about_meta_engine)
  map.put("about_open_source", Res.string.about_open_source)
  map.put("announcement_by", Res.string.announcement_by)
  map.put("announcement_critical", Res.string.announcement_critical)
  map.put("announcement_meta", Res.string.announcement_meta)
  map.put("announcement_news", Res.string.announcement_news)
  map.put("announcement_notice", Res.string.announcement_notice)
  map.put("announcement_title", Res.string.announcement_title)
  map.put("announcement_warning", Res.string.announcement_warning)
  map.put("announcements_failed", Res.string.announcements_failed)
  map.put("app_file", Res.string.app_file)
  map.put("app_more", Res.string.app_more)
  // The map keys follow declaration order, not file layout: app_mount is put before
  // app_mount_supporting, though its bytes (2491 onward) come after the supporting text (2374
  // through 2489).
  map.put("app_mount", Res.string.app_mount)
  map.put("app_mount_supporting", Res.string.app_mount_supporting)
  map.put("app_name", Res.string.app_name)
  map.put("app_not_installed", Res.string.app_not_installed)
  map.put("app_patch", Res.string.app_patch)
  map.put("app_patch_again", Res.string.app_patch_again)
  map.put("app_patched", Res.string.app_patched)
  map.put("app_patched_mount", Res.string.app_patched_mount)
  map.put("app_patches", Res.string.app_patches)
  map.put("artifact_install", Res.string.artifact_install)
  map.put("artifact_install_anyway", Res.string.artifact_install_anyway)
  map.put("artifact_installing", Res.string.artifact_installing)
  map.put("artifact_reveal", Res.string.artifact_reveal)
  map.put("artifact_save", Res.string.artifact_save)
  map.put("artifact_share", Res.string.artifact_share)
  // Each key string is typed separately from the resource's own key field. A typo here would file
  // the resource under a different name without any error, since put accepts any string.
  map.put("back", Res.string.back)
  map.put("bundle_available", Res.string.bundle_available)
  map.put("bundle_updated", Res.string.bundle_updated)
  map.put("bundle_updating", Res.string.bundle_updating)
  map.put("bundle_updating_supporting", Res.string.bundle_updating_supporting)
  map.put("bundle_whats_new", Res.string.bundle_whats_new)
  map.put("cancel", Res.string.cancel)
  map.put("check_body", Res.string.check_body)
  map.put("check_title", Res.string.check_title)
  map.put("check_unavailable", Res.string.check_unavailable)
  map.put("clear_search", Res.string.clear_search)
  map.put("close", Res.string.close)
  map.put("dismiss", Res.string.dismiss)
  map.put("downloading", Res.string.downloading)
  map.put("downloading_of", Res.string.downloading_of)
  map.put("duration_minutes", Res.string.duration_minutes)
  map.put("duration_seconds", Res.string.duration_seconds)
  // put replaces any existing value under the same key. If a map already holds "error_connection"
  // from an earlier call, this line overwrites it with the same cached instance.
  map.put("error_connection", Res.string.error_connection)
  map.put("error_file", Res.string.error_file)
  map.put("error_http", Res.string.error_http)
  map.put("error_human_check", Res.string.error_human_check)
  map.put("error_install_failed", Res.string.error_install_failed)
  map.put("error_install_failed_detail", Res.string.error_install_failed_detail)
  map.put("error_installed_version_differs", Res.string.error_installed_version_differs)
  map.put("error_interrupted", Res.string.error_interrupted)
  map.put("error_invalid_link", Res.string.error_invalid_link)
  map.put("error_keystore_empty", Res.string.error_keystore_empty)
  map.put("error_keystore_locked", Res.string.error_keystore_locked)
  map.put("error_link_unreachable", Res.string.error_link_unreachable)
  map.put("error_mount_failed", Res.string.error_mount_failed)
  map.put("error_no_fitting_build", Res.string.error_no_fitting_build)
  map.put("error_no_package_name", Res.string.error_no_package_name)
  map.put("error_no_patch_source", Res.string.error_no_patch_source)
  map.put("error_no_space", Res.string.error_no_space)
  map.put("error_no_stable_release", Res.string.error_no_stable_release)
  map.put("error_not_a_bundle", Res.string.error_not_a_bundle)
  map.put("error_not_installed", Res.string.error_not_installed)
  map.put("error_not_signed_by_publisher", Res.string.error_not_signed_by_publisher)
  map.put("error_official_signer", Res.string.error_official_signer)
  map.put("error_original_not_installed", Res.string.error_original_not_installed)
  map.put("error_original_signed_differently", Res.string.error_original_signed_differently)
  map.put("error_output_missing", Res.string.error_output_missing)
  map.put("error_release_unavailable", Res.string.error_release_unavailable)
  map.put("error_root_failed", Res.string.error_root_failed)
  map.put("error_source_missing", Res.string.error_source_missing)
  map.put("error_unknown", Res.string.error_unknown)
  map.put("error_unsupported_key", Res.string.error_unsupported_key)
  // The map is only written, never read or cleared, so entries the caller put in earlier under
  // other keys stay as they were.
  map.put("error_wrong_download", Res.string.error_wrong_download)
  map.put("home_empty_body", Res.string.home_empty_body)
  map.put("home_empty_title", Res.string.home_empty_title)
  map.put("home_hide_others", Res.string.home_hide_others)
  map.put("home_no_match", Res.string.home_no_match)
  map.put("home_not_installed_supporting", Res.string.home_not_installed_supporting)
  map.put("home_not_installed_title", Res.string.home_not_installed_title)
  map.put("home_others", Res.string.home_others)
  map.put("home_patched_title", Res.string.home_patched_title)
  map.put("home_pick_file", Res.string.home_pick_file)
  map.put("home_placeholder", Res.string.home_placeholder)
  map.put("home_ready_supporting", Res.string.home_ready_supporting)
  map.put("home_ready_title", Res.string.home_ready_title)
  map.put("home_saved", Res.string.home_saved)
  map.put("home_search", Res.string.home_search)
  map.put("home_show_all", Res.string.home_show_all)
  map.put("home_sources_off_action", Res.string.home_sources_off_action)
  map.put("home_sources_off_title", Res.string.home_sources_off_title)
  map.put("home_universal", Res.string.home_universal)
  // Nothing here checks the map's size or contents, and the return value of put, which is the
  // previous value, is ignored.
  map.put("install_blocked", Res.string.install_blocked)
  map.put("install_conflict", Res.string.install_conflict)
  map.put("install_downgrade", Res.string.install_downgrade)
  map.put("install_incompatible", Res.string.install_incompatible)
  map.put("install_invalid", Res.string.install_invalid)
  // The last put. After it, the map has one entry for each of the resources declared above, each
  // filed under its own key text.
  map.put("install_invalid_detail", Res.string.install_invalid_detail)
}
