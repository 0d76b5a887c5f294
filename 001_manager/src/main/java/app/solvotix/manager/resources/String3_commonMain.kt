/*
 * Declares a block of string resources for the manager's common code, each a StringResource that
 * is built on first use and points at a byte range inside one shared values/strings.commonMain.cvr
 * file under the MD prefix. The private lazy values hold the resources, and the public extension
 * properties on Res.string expose them under the same names. _collectCommonMainString3Resources
 * copies every one of them into a caller's map, keyed by name. No text is read from the file here,
 * because a StringResource only records where its text lives. The file-level opt-in lets these
 * declarations use APIs marked with InternalResourceApi.
 */
@file:OptIn(InternalResourceApi::class)

package app.solvotix.manager.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every ResourceItem below. With the template, each item's path becomes
 * composeResources/app.solvotix.manager.resources/values/strings.commonMain.cvr. Changing the
 * folder therefore means changing only this constant, but the offsets below must still match the
 * file found at that path.
 */
private const val MD: String = "composeResources/app.solvotix.manager.resources/"

/**
 * The content hash is kept on the declaration and is never read by any code in this file. Each
 * resource below carries its own value in the same way.
 */
@ResourceContentHash(hash = 1938519243)
private val source_saved: StringResource by lazy {
      // The arguments are an id with the string: prefix, the bare key that the Res.string accessor
      // and the collect map also use, and the set of file items. The single ResourceItem has an
      // empty qualifier set, so it is the only variant and carries no qualifiers. Its two numbers
      // are the byte offset and the length inside the file: 20461 plus 32 gives an end of 20493,
      // and the next entry starts at 20494.
      StringResource("string:source_saved", "source_saved", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20461, 32),
      ))
}

/**
 * This hash value is the same as the one on update_download. The two resources are still told
 * apart by their different ids and keys, and the collect map is keyed by name, so the shared
 * number causes no overwrite there.
 */
@ResourceContentHash(hash = -839293246)
private val source_section_download: StringResource by lazy {
      // Offset 20494 with 43 bytes ends at 20537, and source_section_installed begins at 20538.
      // Each entry here starts one byte past the previous exclusive end.
      StringResource("string:source_section_download", "source_section_download", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20494, 43),
      ))
}

@ResourceContentHash(hash = 1782188559)
private val source_section_installed: StringResource by lazy {
      StringResource("string:source_section_installed", "source_section_installed", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20538, 52),
      ))
}

@ResourceContentHash(hash = 1293518194)
private val source_section_saved: StringResource by lazy {
      // This range runs from 20591 to an exclusive end of 20627. The next byte range, at 20628,
      // belongs to source_signer_body, not to the next declaration.
      StringResource("string:source_section_saved", "source_section_saved", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20591, 36),
      ))
}

@ResourceContentHash(hash = 1242267880)
private val source_signer: StringResource by lazy {
      // This resource is declared before its body and title, but its bytes come after them. The
      // body spans 20628 plus 174, ending at 20802, and the title spans 20803 plus 43, ending at
      // 20846. This entry then starts at 20847. Offsets follow the file's own layout, not the
      // order of declaration, so never derive an offset from a neighbouring declaration.
      StringResource("string:source_signer", "source_signer", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20847, 33),
      ))
}

@ResourceContentHash(hash = 1817666714)
private val source_signer_body: StringResource by lazy {
      // At 174 bytes this is one of the longer entries. The length must match the stored entry
      // exactly, or the text read back is cut short or runs into the next entry.
      StringResource("string:source_signer_body", "source_signer_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20628, 174),
      ))
}

@ResourceContentHash(hash = 1591181010)
private val source_signer_title: StringResource by lazy {
      StringResource("string:source_signer_title", "source_signer_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20803, 43),
      ))
}

@ResourceContentHash(hash = -1773167624)
private val source_updates: StringResource by lazy {
      // source_updates_off, declared next, sits before this one in the file: 20881 plus 46 ends at
      // 20927, and this entry starts at 20928.
      StringResource("string:source_updates", "source_updates", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20928, 34),
      ))
}

@ResourceContentHash(hash = -320461948)
private val source_updates_off: StringResource by lazy {
      StringResource("string:source_updates_off", "source_updates_off", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20881, 46),
      ))
}

@ResourceContentHash(hash = 1612078616)
private val source_version: StringResource by lazy {
      // The same pattern holds here: source_version_none at 20963 plus 47 ends at 21010, so this
      // entry starts at 21011 even though it is declared first.
      StringResource("string:source_version", "source_version", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21011, 34),
      ))
}

@ResourceContentHash(hash = -796333668)
private val source_version_none: StringResource by lazy {
      StringResource("string:source_version_none", "source_version_none", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20963, 47),
      ))
}

@ResourceContentHash(hash = 172793082)
private val sources_add: StringResource by lazy {
      // The three sources_add entries sit in the file in the order body, link, then this one. The
      // body runs from 21046 plus 100 to 21146, the link from 21147 plus 28 to 21175, and this
      // entry starts at 21176.
      StringResource("string:sources_add", "sources_add", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21176, 43),
      ))
}

@ResourceContentHash(hash = -1906732578)
private val sources_add_body: StringResource by lazy {
      StringResource("string:sources_add_body", "sources_add_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21046, 100),
      ))
}

@ResourceContentHash(hash = 2499327)
private val sources_add_link: StringResource by lazy {
      StringResource("string:sources_add_link", "sources_add_link", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21147, 28),
      ))
}

@ResourceContentHash(hash = -2027755961)
private val sources_apps_more: StringResource by lazy {
      StringResource("string:sources_apps_more", "sources_apps_more", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21220, 49),
      ))
}

@ResourceContentHash(hash = 170424829)
private val sources_by: StringResource by lazy {
      StringResource("string:sources_by", "sources_by", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21270, 30),
      ))
}

@ResourceContentHash(hash = 2133811032)
private val sources_error_newer: StringResource by lazy {
      // The three sources_error entries follow one another in the file. 21301 plus 127 ends at
      // 21428, then outdated starts at 21429, and 21429 plus 134 ends at 21563, where unreadable
      // follows at 21564.
      StringResource("string:sources_error_newer", "sources_error_newer", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21301, 127),
      ))
}

@ResourceContentHash(hash = -820237165)
private val sources_error_outdated: StringResource by lazy {
      StringResource("string:sources_error_outdated", "sources_error_outdated", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21429, 134),
      ))
}

@ResourceContentHash(hash = 767126397)
private val sources_error_unreadable: StringResource by lazy {
      StringResource("string:sources_error_unreadable", "sources_error_unreadable", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21564, 100),
      ))
}

@ResourceContentHash(hash = -2136529006)
private val sources_link: StringResource by lazy {
      StringResource("string:sources_link", "sources_link", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21665, 28),
      ))
}

@ResourceContentHash(hash = -722030673)
private val sources_off: StringResource by lazy {
      // sources_official, declared after this one, lies before it in the file: 21694 plus 56 ends
      // at 21750, so this entry starts at 21751.
      StringResource("string:sources_off", "sources_off", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21751, 35),
      ))
}

@ResourceContentHash(hash = -428250263)
private val sources_official: StringResource by lazy {
      StringResource("string:sources_official", "sources_official", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21694, 56),
      ))
}

@ResourceContentHash(hash = -2104014677)
private val sources_open: StringResource by lazy {
      StringResource("string:sources_open", "sources_open", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21787, 44),
      ))
}

@ResourceContentHash(hash = -1815686834)
private val sources_pick: StringResource by lazy {
      StringResource("string:sources_pick", "sources_pick", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21832, 48),
      ))
}

@ResourceContentHash(hash = -1558197045)
private val sources_present_body: StringResource by lazy {
      StringResource("string:sources_present_body", "sources_present_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21881, 60),
      ))
}

@ResourceContentHash(hash = -1482385186)
private val sources_present_title: StringResource by lazy {
      StringResource("string:sources_present_title", "sources_present_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21942, 57),
      ))
}

@ResourceContentHash(hash = -581414151)
private val sources_replace: StringResource by lazy {
      // The replace group is stored as body, title, then this one. The body runs from 22000 plus
      // 76 to 22076, the title from 22077 plus 49 to 22126, and this entry starts at 22127.
      StringResource("string:sources_replace", "sources_replace", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22127, 35),
      ))
}

@ResourceContentHash(hash = 606121036)
private val sources_replace_body: StringResource by lazy {
      StringResource("string:sources_replace_body", "sources_replace_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22000, 76),
      ))
}

@ResourceContentHash(hash = 1394623675)
private val sources_replace_title: StringResource by lazy {
      StringResource("string:sources_replace_title", "sources_replace_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22077, 49),
      ))
}

@ResourceContentHash(hash = -1285098952)
private val sources_title: StringResource by lazy {
      StringResource("string:sources_title", "sources_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22163, 41),
      ))
}

@ResourceContentHash(hash = -976538222)
private val sources_updates_from: StringResource by lazy {
      StringResource("string:sources_updates_from", "sources_updates_from", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22205, 40),
      ))
}

@ResourceContentHash(hash = 855628682)
private val this_source: StringResource by lazy {
      // From here to try_again, declaration order and byte order agree. For example, 22246 plus 43
      // ends at 22289, and trust_accept begins at 22290.
      StringResource("string:this_source", "this_source", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22246, 43),
      ))
}

@ResourceContentHash(hash = 1200399637)
private val trust_accept: StringResource by lazy {
      StringResource("string:trust_accept", "trust_accept", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22290, 28),
      ))
}

@ResourceContentHash(hash = 1381408247)
private val trust_changed_body: StringResource by lazy {
      StringResource("string:trust_changed_body", "trust_changed_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22319, 142),
      ))
}

@ResourceContentHash(hash = 1893313035)
private val trust_changed_title: StringResource by lazy {
      StringResource("string:trust_changed_title", "trust_changed_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22462, 51),
      ))
}

@ResourceContentHash(hash = 184025831)
private val trust_decline: StringResource by lazy {
      StringResource("string:trust_decline", "trust_decline", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22514, 33),
      ))
}

@ResourceContentHash(hash = 1700494665)
private val trust_key: StringResource by lazy {
      // 22548 plus 29 ends at 22577, directly before trust_server_body at 22578. Editing one
      // length without shifting the later offsets would make every following range point at the
      // wrong bytes.
      StringResource("string:trust_key", "trust_key", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22548, 29),
      ))
}

@ResourceContentHash(hash = 443686829)
private val trust_server_body: StringResource by lazy {
      StringResource("string:trust_server_body", "trust_server_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22578, 117),
      ))
}

@ResourceContentHash(hash = -813000701)
private val trust_server_title: StringResource by lazy {
      StringResource("string:trust_server_title", "trust_server_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22696, 62),
      ))
}

@ResourceContentHash(hash = -1265664977)
private val trust_unknown_body: StringResource by lazy {
      StringResource("string:trust_unknown_body", "trust_unknown_body", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22759, 142),
      ))
}

@ResourceContentHash(hash = 1347399196)
private val trust_unknown_title: StringResource by lazy {
      StringResource("string:trust_unknown_title", "trust_unknown_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22902, 39),
      ))
}

@ResourceContentHash(hash = -1910449398)
private val try_again: StringResource by lazy {
      // try_again ends at 22971, and update_available begins at 22972. The shorter key update is
      // stored much later, at 23559.
      StringResource("string:try_again", "try_again", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22942, 29),
      ))
}

@ResourceContentHash(hash = -1955141916)
private val update: StringResource by lazy {
      // This resource is declared first in the update group but stored after updates_patches:
      // 23515 plus 43 ends at 23558, so it starts at 23559. At 22 bytes it is the shortest entry
      // in this file.
      StringResource("string:update", "update", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23559, 22),
      ))
}

@ResourceContentHash(hash = 1388405281)
private val update_available: StringResource by lazy {
      StringResource("string:update_available", "update_available", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22972, 68),
      ))
}

@ResourceContentHash(hash = 588543586)
private val update_current: StringResource by lazy {
      StringResource("string:update_current", "update_current", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23041, 54),
      ))
}

@ResourceContentHash(hash = -839293246)
private val update_download: StringResource by lazy {
      // This hash value is the same one recorded for source_section_download. Its range, 23096
      // plus 35, differs from that resource's range at 20494 plus 43.
      StringResource("string:update_download", "update_download", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23096, 35),
      ))
}

@ResourceContentHash(hash = -215627935)
private val update_failed: StringResource by lazy {
      StringResource("string:update_failed", "update_failed", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23132, 41),
      ))
}

@ResourceContentHash(hash = 1283943852)
private val update_installing: StringResource by lazy {
      StringResource("string:update_installing", "update_installing", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23174, 81),
      ))
}

@ResourceContentHash(hash = -1095673135)
private val update_prerelease: StringResource by lazy {
      StringResource("string:update_prerelease", "update_prerelease", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23256, 41),
      ))
}

@ResourceContentHash(hash = -1669178339)
private val update_release: StringResource by lazy {
      // update_release_title, declared after this one, is stored before it: 23298 plus 40 ends at
      // 23338, so this entry starts at 23339.
      StringResource("string:update_release", "update_release", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23339, 34),
      ))
}

@ResourceContentHash(hash = -2035141771)
private val update_release_title: StringResource by lazy {
      StringResource("string:update_release_title", "update_release_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23298, 40),
      ))
}

@ResourceContentHash(hash = -155071469)
private val updates_earlier: StringResource by lazy {
      StringResource("string:updates_earlier", "updates_earlier", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23374, 43),
      ))
}

@ResourceContentHash(hash = -379633465)
private val updates_empty: StringResource by lazy {
      StringResource("string:updates_empty", "updates_empty", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23418, 45),
      ))
}

@ResourceContentHash(hash = 2069290669)
private val updates_failed: StringResource by lazy {
      StringResource("string:updates_failed", "updates_failed", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23464, 50),
      ))
}

@ResourceContentHash(hash = -1959235556)
private val updates_patches: StringResource by lazy {
      StringResource("string:updates_patches", "updates_patches", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23515, 43),
      ))
}

@ResourceContentHash(hash = 107216467)
private val version: StringResource by lazy {
      // version_unknown, at 23582 plus 43, ends at 23625, so this entry takes the next range, from
      // 23626 to 23657.
      StringResource("string:version", "version", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23626, 31),
      ))
}

@ResourceContentHash(hash = -344843686)
private val version_unknown: StringResource by lazy {
      StringResource("string:version_unknown", "version_unknown", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23582, 43),
      ))
}

@ResourceContentHash(hash = 2125665909)
private val whats_new_gone: StringResource by lazy {
      StringResource("string:whats_new_gone", "whats_new_gone", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23658, 50),
      ))
}

@ResourceContentHash(hash = -1252095943)
private val whats_new_title: StringResource by lazy {
      // This is the highest range in this file: 23709 plus 39 ends at 23748. Any entry appended to
      // the shared file after it would start at 23749 in the same pattern.
      StringResource("string:whats_new_title", "whats_new_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23709, 39),
      ))
}

/**
 * Public accessor on Res.string. The getter uses the fully qualified name so that it reaches the
 * private lazy value of the same name, not this extension property. Every read goes through the
 * lazy delegate, so the first read builds the StringResource.
 */
public val Res.string.source_saved: StringResource
  get() = app.solvotix.manager.resources.source_saved

/**
 * Each accessor below follows the same shape: one public name per private value, with no caching
 * of its own beyond the lazy delegate behind it.
 */
public val Res.string.source_section_download: StringResource
  get() = app.solvotix.manager.resources.source_section_download

public val Res.string.source_section_installed: StringResource
  get() = app.solvotix.manager.resources.source_section_installed

public val Res.string.source_section_saved: StringResource
  get() = app.solvotix.manager.resources.source_section_saved

public val Res.string.source_signer: StringResource
  get() = app.solvotix.manager.resources.source_signer

public val Res.string.source_signer_body: StringResource
  get() = app.solvotix.manager.resources.source_signer_body

public val Res.string.source_signer_title: StringResource
  get() = app.solvotix.manager.resources.source_signer_title

public val Res.string.source_updates: StringResource
  get() = app.solvotix.manager.resources.source_updates

public val Res.string.source_updates_off: StringResource
  get() = app.solvotix.manager.resources.source_updates_off

public val Res.string.source_version: StringResource
  get() = app.solvotix.manager.resources.source_version

public val Res.string.source_version_none: StringResource
  get() = app.solvotix.manager.resources.source_version_none

public val Res.string.sources_add: StringResource
  get() = app.solvotix.manager.resources.sources_add

public val Res.string.sources_add_body: StringResource
  get() = app.solvotix.manager.resources.sources_add_body

public val Res.string.sources_add_link: StringResource
  get() = app.solvotix.manager.resources.sources_add_link

public val Res.string.sources_apps_more: StringResource
  get() = app.solvotix.manager.resources.sources_apps_more

public val Res.string.sources_by: StringResource
  get() = app.solvotix.manager.resources.sources_by

/**
 * Callers of the sources_error accessors get only the resource handle. Formatting and any
 * arguments are applied wherever the text is resolved, not here.
 */
public val Res.string.sources_error_newer: StringResource
  get() = app.solvotix.manager.resources.sources_error_newer

public val Res.string.sources_error_outdated: StringResource
  get() = app.solvotix.manager.resources.sources_error_outdated

public val Res.string.sources_error_unreadable: StringResource
  get() = app.solvotix.manager.resources.sources_error_unreadable

public val Res.string.sources_link: StringResource
  get() = app.solvotix.manager.resources.sources_link

public val Res.string.sources_off: StringResource
  get() = app.solvotix.manager.resources.sources_off

public val Res.string.sources_official: StringResource
  get() = app.solvotix.manager.resources.sources_official

public val Res.string.sources_open: StringResource
  get() = app.solvotix.manager.resources.sources_open

public val Res.string.sources_pick: StringResource
  get() = app.solvotix.manager.resources.sources_pick

public val Res.string.sources_present_body: StringResource
  get() = app.solvotix.manager.resources.sources_present_body

public val Res.string.sources_present_title: StringResource
  get() = app.solvotix.manager.resources.sources_present_title

public val Res.string.sources_replace: StringResource
  get() = app.solvotix.manager.resources.sources_replace

public val Res.string.sources_replace_body: StringResource
  get() = app.solvotix.manager.resources.sources_replace_body

public val Res.string.sources_replace_title: StringResource
  get() = app.solvotix.manager.resources.sources_replace_title

public val Res.string.sources_title: StringResource
  get() = app.solvotix.manager.resources.sources_title

public val Res.string.sources_updates_from: StringResource
  get() = app.solvotix.manager.resources.sources_updates_from

public val Res.string.this_source: StringResource
  get() = app.solvotix.manager.resources.this_source

public val Res.string.trust_accept: StringResource
  get() = app.solvotix.manager.resources.trust_accept

public val Res.string.trust_changed_body: StringResource
  get() = app.solvotix.manager.resources.trust_changed_body

public val Res.string.trust_changed_title: StringResource
  get() = app.solvotix.manager.resources.trust_changed_title

public val Res.string.trust_decline: StringResource
  get() = app.solvotix.manager.resources.trust_decline

public val Res.string.trust_key: StringResource
  get() = app.solvotix.manager.resources.trust_key

public val Res.string.trust_server_body: StringResource
  get() = app.solvotix.manager.resources.trust_server_body

public val Res.string.trust_server_title: StringResource
  get() = app.solvotix.manager.resources.trust_server_title

public val Res.string.trust_unknown_body: StringResource
  get() = app.solvotix.manager.resources.trust_unknown_body

public val Res.string.trust_unknown_title: StringResource
  get() = app.solvotix.manager.resources.trust_unknown_title

public val Res.string.try_again: StringResource
  get() = app.solvotix.manager.resources.try_again

/**
 * The key update is both this accessor's name and the bare key in the collect map, so renaming it
 * means changing the private value, the id string, this accessor and the map entry together.
 */
public val Res.string.update: StringResource
  get() = app.solvotix.manager.resources.update

public val Res.string.update_available: StringResource
  get() = app.solvotix.manager.resources.update_available

public val Res.string.update_current: StringResource
  get() = app.solvotix.manager.resources.update_current

public val Res.string.update_download: StringResource
  get() = app.solvotix.manager.resources.update_download

public val Res.string.update_failed: StringResource
  get() = app.solvotix.manager.resources.update_failed

public val Res.string.update_installing: StringResource
  get() = app.solvotix.manager.resources.update_installing

public val Res.string.update_prerelease: StringResource
  get() = app.solvotix.manager.resources.update_prerelease

public val Res.string.update_release: StringResource
  get() = app.solvotix.manager.resources.update_release

public val Res.string.update_release_title: StringResource
  get() = app.solvotix.manager.resources.update_release_title

public val Res.string.updates_earlier: StringResource
  get() = app.solvotix.manager.resources.updates_earlier

public val Res.string.updates_empty: StringResource
  get() = app.solvotix.manager.resources.updates_empty

public val Res.string.updates_failed: StringResource
  get() = app.solvotix.manager.resources.updates_failed

public val Res.string.updates_patches: StringResource
  get() = app.solvotix.manager.resources.updates_patches

/**
 * Like the others, this returns the same StringResource instance on every read after the first.
 */
public val Res.string.version: StringResource
  get() = app.solvotix.manager.resources.version

public val Res.string.version_unknown: StringResource
  get() = app.solvotix.manager.resources.version_unknown

public val Res.string.whats_new_gone: StringResource
  get() = app.solvotix.manager.resources.whats_new_gone

/**
 * Last public accessor. Each private value declared above has exactly one accessor here with the
 * same name.
 */
public val Res.string.whats_new_title: StringResource
  get() = app.solvotix.manager.resources.whats_new_title

/**
 * Marks the function with the same opt-in marker, so a caller has to opt in to InternalResourceApi
 * before it can call this function.
 */
@InternalResourceApi
internal fun _collectCommonMainString3Resources(map: MutableMap<String, StringResource>) {
  // Each key string must match the key argument passed to its StringResource. A lookup by that key
  // then returns the resource whose id is the same key with the string: prefix.
  map.put("source_saved", Res.string.source_saved)
  map.put("source_section_download", Res.string.source_section_download)
  map.put("source_section_installed", Res.string.source_section_installed)
  map.put("source_section_saved", Res.string.source_section_saved)
  map.put("source_signer", Res.string.source_signer)
  map.put("source_signer_body", Res.string.source_signer_body)
  map.put("source_signer_title", Res.string.source_signer_title)
  map.put("source_updates", Res.string.source_updates)
  map.put("source_updates_off", Res.string.source_updates_off)
  map.put("source_version", Res.string.source_version)
  map.put("source_version_none", Res.string.source_version_none)
  map.put("sources_add", Res.string.sources_add)
  map.put("sources_add_body", Res.string.sources_add_body)
  map.put("sources_add_link", Res.string.sources_add_link)
  map.put("sources_apps_more", Res.string.sources_apps_more)
  map.put("sources_by", Res.string.sources_by)
  map.put("sources_error_newer", Res.string.sources_error_newer)
  map.put("sources_error_outdated", Res.string.sources_error_outdated)
  map.put("sources_error_unreadable", Res.string.sources_error_unreadable)
  map.put("sources_link", Res.string.sources_link)
  map.put("sources_off", Res.string.sources_off)
  map.put("sources_official", Res.string.sources_official)
  map.put("sources_open", Res.string.sources_open)
  map.put("sources_pick", Res.string.sources_pick)
  map.put("sources_present_body", Res.string.sources_present_body)
  map.put("sources_present_title", Res.string.sources_present_title)
  map.put("sources_replace", Res.string.sources_replace)
  map.put("sources_replace_body", Res.string.sources_replace_body)
  map.put("sources_replace_title", Res.string.sources_replace_title)
  map.put("sources_title", Res.string.sources_title)
  map.put("sources_updates_from", Res.string.sources_updates_from)
  map.put("this_source", Res.string.this_source)
  map.put("trust_accept", Res.string.trust_accept)
  map.put("trust_changed_body", Res.string.trust_changed_body)
  map.put("trust_changed_title", Res.string.trust_changed_title)
  map.put("trust_decline", Res.string.trust_decline)
  map.put("trust_key", Res.string.trust_key)
  // The trust entries are keyed separately even where they form a title and body pair. Code that
  // shows a pair has to look up both keys.
  map.put("trust_server_body", Res.string.trust_server_body)
  map.put("trust_server_title", Res.string.trust_server_title)
  map.put("trust_unknown_body", Res.string.trust_unknown_body)
  map.put("trust_unknown_title", Res.string.trust_unknown_title)
  map.put("try_again", Res.string.try_again)
  map.put("update", Res.string.update)
  map.put("update_available", Res.string.update_available)
  map.put("update_current", Res.string.update_current)
  map.put("update_download", Res.string.update_download)
  map.put("update_failed", Res.string.update_failed)
  map.put("update_installing", Res.string.update_installing)
  map.put("update_prerelease", Res.string.update_prerelease)
  map.put("update_release", Res.string.update_release)
  map.put("update_release_title", Res.string.update_release_title)
  map.put("updates_earlier", Res.string.updates_earlier)
  map.put("updates_empty", Res.string.updates_empty)
  map.put("updates_failed", Res.string.updates_failed)
  map.put("updates_patches", Res.string.updates_patches)
  // The short key version sits beside version_unknown, and the two are distinct map entries with
  // separate byte ranges.
  map.put("version", Res.string.version)
  map.put("version_unknown", Res.string.version_unknown)
  map.put("whats_new_gone", Res.string.whats_new_gone)
  // Final put. The map now holds this file's 59 keys in addition to whatever the caller had
  // already stored under other keys.
  map.put("whats_new_title", Res.string.whats_new_title)
}
