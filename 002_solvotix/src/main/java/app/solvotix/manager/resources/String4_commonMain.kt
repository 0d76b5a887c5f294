/*
 * Declares, as lazy extension properties on Res.string, one group of the app's common strings,
 * each pointing at a byte range in a single shared strings file under the default values
 * directory. A property builds its StringResource on first read and returns that same object
 * afterwards. _collectCommonMainString4Resources reads every property into a caller's map by key,
 * so calling it builds them all. Every item has an empty qualifier set, so each key has exactly
 * one variant with no locale or other qualifier attached. The entries are declared in file order,
 * each range starting one byte after the previous one ends.
 */
@file:OptIn(InternalResourceApi::class)

package app.solvotix.manager.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix of every item path; joined with values/strings.commonMain.cvr it gives
 * composeResources/app.solvotix.manager.resources/values/strings.commonMain.cvr, the one file all
 * entries here read from.
 */
private const val MD: String =
    "composeResources/app.solvotix.manager.resources/"

/**
 * Like every property below, the lazy block runs once on first read, guarded by the default
 * synchronized lazy, and later reads return the same StringResource.
 */
@delegate:ResourceContentHash(353212454)
internal val Res.string.a11y_open_link: StringResource by
    lazy {
  // The id is the key with a string: prefix, and the single item reads size bytes from offset,
  // here bytes 23749 to 23782; the next entry starts at 23784, and one byte sits between
  // neighbours throughout the file.
  StringResource(
    id = "string:a11y_open_link",
    key = "a11y_open_link",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23749, 34),
      ),
  )
}

@delegate:ResourceContentHash(-1656091085)
internal val Res.string.home_update_all: StringResource by
    lazy {
  // Bytes 23784 to 23822, 39 in all; home_update_check follows at 23824.
  StringResource(
    id = "string:home_update_all",
    key = "home_update_all",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23784, 39),
      ),
  )
}

@delegate:ResourceContentHash(-886858162)
internal val Res.string.home_update_check: StringResource by
    lazy {
  // 53 bytes from 23824, ending at 23876; the next entry opens at 23878.
  StringResource(
    id = "string:home_update_check",
    key = "home_update_check",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23824, 53),
      ),
  )
}

@delegate:ResourceContentHash(-1318428958)
internal val Res.string.home_update_patches: StringResource by
    lazy {
  // Bytes 23878 to 23920, 43 long; home_update_patching starts at 23922.
  StringResource(
    id = "string:home_update_patches",
    key = "home_update_patches",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23878, 43),
      ),
  )
}

@delegate:ResourceContentHash(-1076708029)
internal val Res.string.home_update_patching: StringResource by
    lazy {
  // 44 bytes, 23922 through 23965; the following entry begins at 23967.
  StringResource(
    id = "string:home_update_patching",
    key = "home_update_patching",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23922, 44),
      ),
  )
}

@delegate:ResourceContentHash(-1260963657)
internal val Res.string.home_update_stopped: StringResource by
    lazy {
  // Bytes 23967 to 24013, 47 long; home_update_version starts at 24015.
  StringResource(
    id = "string:home_update_stopped",
    key = "home_update_stopped",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23967, 47),
      ),
  )
}

@delegate:ResourceContentHash(761908773)
internal val Res.string.home_update_version: StringResource by
    lazy {
  // 43 bytes from 24015, ending at 24057; the next begins at 24059.
  StringResource(
    id = "string:home_update_version",
    key = "home_update_version",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24015, 43),
      ),
  )
}

@delegate:ResourceContentHash(201639309)
internal val Res.string.home_update_waiting: StringResource by
    lazy {
  // Bytes 24059 to 24101, again 43 long; home_updates_title starts at 24103.
  StringResource(
    id = "string:home_update_waiting",
    key = "home_update_waiting",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24059, 43),
      ),
  )
}

@delegate:ResourceContentHash(-273632508)
internal val Res.string.home_updates_title: StringResource by
    lazy {
  // 38 bytes, 24103 through 24140; the option group starts at 24142.
  StringResource(
    id = "string:home_updates_title",
    key = "home_updates_title",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24103, 38),
      ),
  )
}

@delegate:ResourceContentHash(-1752784507)
internal val Res.string.option_missing: StringResource by
    lazy {
  // Bytes 24142 to 24175, 34 long; option_not_a_bool follows at 24177.
  StringResource(
    id = "string:option_missing",
    key = "option_missing",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24142, 34),
      ),
  )
}

@delegate:ResourceContentHash(1823989313)
internal val Res.string.option_not_a_bool: StringResource by
    lazy {
  // 53 bytes from 24177, ending at 24229; the next starts at 24231.
  StringResource(
    id = "string:option_not_a_bool",
    key = "option_not_a_bool",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24177, 53),
      ),
  )
}

@delegate:ResourceContentHash(1557863212)
internal val Res.string.option_not_allowed: StringResource by
    lazy {
  // Bytes 24231 to 24284, 54 long; option_not_whole follows at 24286.
  StringResource(
    id = "string:option_not_allowed",
    key = "option_not_allowed",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24231, 54),
      ),
  )
}

@delegate:ResourceContentHash(-482561081)
internal val Res.string.option_not_whole: StringResource by
    lazy {
  // 56 bytes, 24286 through 24341; option_outdated begins at 24343.
  StringResource(
    id = "string:option_not_whole",
    key = "option_not_whole",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24286, 56),
      ),
  )
}

@delegate:ResourceContentHash(-1331155470)
internal val Res.string.option_outdated: StringResource by
    lazy {
  // Bytes 24343 to 24405, 63 long; the next entry starts at 24407.
  StringResource(
    id = "string:option_outdated",
    key = "option_outdated",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24343, 63),
      ),
  )
}

@delegate:ResourceContentHash(438968594)
internal val Res.string.patched_share_this_phone: StringResource by
    lazy {
  // 60 bytes from 24407, ending at 24466; patches_uncombinable starts at 24468.
  StringResource(
    id = "string:patched_share_this_phone",
    key = "patched_share_this_phone",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24407, 60),
      ),
  )
}

@delegate:ResourceContentHash(1964300506)
internal val Res.string.patches_uncombinable: StringResource by
    lazy {
  // Bytes 24468 to 24543, 76 long; its note follows at 24545.
  StringResource(
    id = "string:patches_uncombinable",
    key = "patches_uncombinable",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24468, 76),
      ),
  )
}

@delegate:ResourceContentHash(1344348866)
internal val Res.string.patches_uncombinable_note: StringResource by
    lazy {
  // 85 bytes, 24545 through 24629; the next entry starts at 24631.
  StringResource(
    id = "string:patches_uncombinable_note",
    key = "patches_uncombinable_note",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24545, 85),
      ),
  )
}

@delegate:ResourceContentHash(-1155574584)
internal val Res.string.patches_use_recommended: StringResource by
    lazy {
  // Bytes 24631 to 24681, 51 long; the play protect group starts at 24683.
  StringResource(
    id = "string:patches_use_recommended",
    key = "patches_use_recommended",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24631, 51),
      ),
  )
}

@delegate:ResourceContentHash(-1224715598)
internal val Res.string.play_protect_dialog_body: StringResource by
    lazy {
  // The largest range in this group, 196 bytes from 24683 through 24878; play_protect_keep starts
  // at 24880.
  StringResource(
    id = "string:play_protect_dialog_body",
    key = "play_protect_dialog_body",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24683, 196),
      ),
  )
}

@delegate:ResourceContentHash(-1916881419)
internal val Res.string.play_protect_keep: StringResource by
    lazy {
  // Bytes 24880 to 24920, 41 long; play_protect_open follows at 24922.
  StringResource(
    id = "string:play_protect_keep",
    key = "play_protect_keep",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24880, 41),
      ),
  )
}

@delegate:ResourceContentHash(-1648307108)
internal val Res.string.play_protect_open: StringResource by
    lazy {
  // 49 bytes, 24922 through 24970; the settings group starts at 24972.
  StringResource(
    id = "string:play_protect_open",
    key = "play_protect_open",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24922, 49),
      ),
  )
}

@delegate:ResourceContentHash(1953454146)
internal val Res.string.settings_appearance: StringResource by
    lazy {
  // Bytes 24972 to 25014, 43 long; settings_dynamic_color follows at 25016.
  StringResource(
    id = "string:settings_appearance",
    key = "settings_appearance",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24972, 43),
      ),
  )
}

@delegate:ResourceContentHash(-1981834031)
internal val Res.string.settings_dynamic_color: StringResource by
    lazy {
  // 50 bytes from 25016, ending at 25065; its supporting text starts at 25067.
  StringResource(
    id = "string:settings_dynamic_color",
    key = "settings_dynamic_color",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25016, 50),
      ),
  )
}

@delegate:ResourceContentHash(437802662)
internal val Res.string.settings_dynamic_color_supporting: StringResource by
    lazy {
  // Bytes 25067 to 25151, 85 long; settings_language starts at 25153.
  StringResource(
    id = "string:settings_dynamic_color_supporting",
    key = "settings_dynamic_color_supporting",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25067, 85),
      ),
  )
}

@delegate:ResourceContentHash(1473966546)
internal val Res.string.settings_language: StringResource by
    lazy {
  // 37 bytes, 25153 through 25189; the next entry begins at 25191.
  StringResource(
    id = "string:settings_language",
    key = "settings_language",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25153, 37),
      ),
  )
}

@delegate:ResourceContentHash(1847456099)
internal val Res.string.settings_language_system: StringResource by
    lazy {
  // Bytes 25191 to 25242, 52 long; settings_play_protect starts at 25244.
  StringResource(
    id = "string:settings_language_system",
    key = "settings_language_system",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25191, 52),
      ),
  )
}

@delegate:ResourceContentHash(-578738933)
internal val Res.string.settings_play_protect: StringResource by
    lazy {
  // 45 bytes from 25244, ending at 25288; its supporting text starts at 25290.
  StringResource(
    id = "string:settings_play_protect",
    key = "settings_play_protect",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25244, 45),
      ),
  )
}

@delegate:ResourceContentHash(-1856144100)
internal val Res.string.settings_play_protect_supporting: StringResource by
    lazy {
  // Exactly 100 bytes, 25290 through 25389; settings_theme starts at 25391.
  StringResource(
    id = "string:settings_play_protect_supporting",
    key = "settings_play_protect_supporting",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25290, 100),
      ),
  )
}

@delegate:ResourceContentHash(602928673)
internal val Res.string.settings_theme: StringResource by
    lazy {
  // The shortest range here, 30 bytes from 25391 to 25420; the next starts at 25422.
  StringResource(
    id = "string:settings_theme",
    key = "settings_theme",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25391, 30),
      ),
  )
}

@delegate:ResourceContentHash(-1559221337)
internal val Res.string.settings_theme_dark: StringResource by
    lazy {
  // Bytes 25422 to 25456, 35 long; settings_theme_light follows at 25458.
  StringResource(
    id = "string:settings_theme_dark",
    key = "settings_theme_dark",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25422, 35),
      ),
  )
}

@delegate:ResourceContentHash(-1802235303)
internal val Res.string.settings_theme_light: StringResource by
    lazy {
  // 36 bytes, 25458 through 25493; settings_theme_system starts at 25495.
  StringResource(
    id = "string:settings_theme_light",
    key = "settings_theme_light",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25458, 36),
      ),
  )
}

@delegate:ResourceContentHash(12647373)
internal val Res.string.settings_theme_system: StringResource by
    lazy {
  // Bytes 25495 to 25543, 49 long; settings_update_apps starts at 25545.
  StringResource(
    id = "string:settings_theme_system",
    key = "settings_theme_system",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25495, 49),
      ),
  )
}

@delegate:ResourceContentHash(-1749829847)
internal val Res.string.settings_update_apps: StringResource by
    lazy {
  // 56 bytes from 25545, ending at 25600; the caution text starts at 25602.
  StringResource(
    id = "string:settings_update_apps",
    key = "settings_update_apps",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25545, 56),
      ),
  )
}

@delegate:ResourceContentHash(134408954)
internal val Res.string.settings_update_apps_caution: StringResource by
    lazy {
  // Bytes 25602 to 25717, 116 long; the supporting text follows at 25719.
  StringResource(
    id = "string:settings_update_apps_caution",
    key = "settings_update_apps_caution",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25602, 116),
      ),
  )
}

@delegate:ResourceContentHash(1457857171)
internal val Res.string.settings_update_apps_supporting: StringResource by
    lazy {
  // 99 bytes, 25719 through 25817; the off variant starts at 25819.
  StringResource(
    id = "string:settings_update_apps_supporting",
    key = "settings_update_apps_supporting",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25719, 99),
      ),
  )
}

@delegate:ResourceContentHash(127953607)
internal val Res.string.settings_update_apps_supporting_off: StringResource by
    lazy {
  // Bytes 25819 to 25905, 87 long; source_homepage starts at 25907.
  StringResource(
    id = "string:settings_update_apps_supporting_off",
    key = "settings_update_apps_supporting_off",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25819, 87),
      ),
  )
}

@delegate:ResourceContentHash(-1610554409)
internal val Res.string.source_homepage: StringResource by
    lazy {
  // 35 bytes from 25907, ending at 25941; sources_community starts at 25943.
  StringResource(
    id = "string:source_homepage",
    key = "source_homepage",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25907, 35),
      ),
  )
}

@delegate:ResourceContentHash(1539904812)
internal val Res.string.sources_community: StringResource by
    lazy {
  // Bytes 25943 to 25991, 49 long; the next entry starts at 25993.
  StringResource(
    id = "string:sources_community",
    key = "sources_community",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25943, 49),
      ),
  )
}

@delegate:ResourceContentHash(-1945282977)
internal val Res.string.sources_community_all_added: StringResource by
    lazy {
  // 83 bytes, 25993 through 26075; sources_community_empty starts at 26077.
  StringResource(
    id = "string:sources_community_all_added",
    key = "sources_community_all_added",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25993, 83),
      ),
  )
}

@delegate:ResourceContentHash(1062616842)
internal val Res.string.sources_community_empty: StringResource by
    lazy {
  // Bytes 26077 to 26155, 79 long; the next entry begins at 26157.
  StringResource(
    id = "string:sources_community_empty",
    key = "sources_community_empty",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26077, 79),
      ),
  )
}

@delegate:ResourceContentHash(311803211)
internal val Res.string.sources_community_failed: StringResource by
    lazy {
  // 76 bytes from 26157, ending at 26232; the supporting text starts at 26234.
  StringResource(
    id = "string:sources_community_failed",
    key = "sources_community_failed",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26157, 76),
      ),
  )
}

@delegate:ResourceContentHash(-1350162389)
internal val Res.string.sources_community_supporting: StringResource by
    lazy {
  // Bytes 26234 to 26285, 52 long; sources_listed starts at 26287.
  StringResource(
    id = "string:sources_community_supporting",
    key = "sources_community_supporting",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26234, 52),
      ),
  )
}

@delegate:ResourceContentHash(-1267595341)
internal val Res.string.sources_listed: StringResource by
    lazy {
  // 74 bytes, 26287 through 26360; sources_readme starts at 26362.
  StringResource(
    id = "string:sources_listed",
    key = "sources_listed",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26287, 74),
      ),
  )
}

@delegate:ResourceContentHash(153676443)
internal val Res.string.sources_readme: StringResource by
    lazy {
  // Bytes 26362 to 26395, 34 long; its supporting text follows at 26397.
  StringResource(
    id = "string:sources_readme",
    key = "sources_readme",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26362, 34),
      ),
  )
}

@delegate:ResourceContentHash(-1764844394)
internal val Res.string.sources_readme_supporting: StringResource by
    lazy {
  // 53 bytes from 26397, ending at 26449; sources_review_failed starts at 26451.
  StringResource(
    id = "string:sources_readme_supporting",
    key = "sources_readme_supporting",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26397, 53),
      ),
  )
}

@delegate:ResourceContentHash(-644509754)
internal val Res.string.sources_review_failed: StringResource by
    lazy {
  // Bytes 26451 to 26515, 65 long; update_stopped_title starts at 26517.
  StringResource(
    id = "string:sources_review_failed",
    key = "sources_review_failed",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26451, 65),
      ),
  )
}

@delegate:ResourceContentHash(-1446231293)
internal val Res.string.update_stopped_title: StringResource by
    lazy {
  // 56 bytes, 26517 through 26572; source_delisted follows at 26574.
  StringResource(
    id = "string:update_stopped_title",
    key = "update_stopped_title",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26517, 56),
      ),
  )
}

@delegate:ResourceContentHash(431044815)
internal val Res.string.source_delisted: StringResource by
    lazy {
  // The last range in the group, 79 bytes from 26574 through 26652, placed after
  // update_stopped_title although its key sorts earlier.
  StringResource(
    id = "string:source_delisted",
    key = "source_delisted",
    items =
      setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26574, 79),
      ),
  )
}

@InternalResourceApi
internal fun _collectCommonMainString4Resources(map: MutableMap<String, StringResource>) {
  // Each put reads its property and so builds the StringResource; put replaces any earlier value
  // under the same key, so a key collected twice keeps the last one.
  map.put("a11y_open_link", Res.string.a11y_open_link)
  map.put("home_update_all", Res.string.home_update_all)
  map.put("home_update_check", Res.string.home_update_check)
  map.put("home_update_patches", Res.string.home_update_patches)
  map.put("home_update_patching", Res.string.home_update_patching)
  map.put("home_update_stopped", Res.string.home_update_stopped)
  map.put("home_update_version", Res.string.home_update_version)
  map.put("home_update_waiting", Res.string.home_update_waiting)
  map.put("home_updates_title", Res.string.home_updates_title)
  map.put("option_missing", Res.string.option_missing)
  map.put("option_not_a_bool", Res.string.option_not_a_bool)
  map.put("option_not_allowed", Res.string.option_not_allowed)
  map.put("option_not_whole", Res.string.option_not_whole)
  map.put("option_outdated", Res.string.option_outdated)
  map.put("patched_share_this_phone", Res.string.patched_share_this_phone)
  map.put("patches_uncombinable", Res.string.patches_uncombinable)
  map.put("patches_uncombinable_note", Res.string.patches_uncombinable_note)
  map.put("patches_use_recommended", Res.string.patches_use_recommended)
  map.put("play_protect_dialog_body", Res.string.play_protect_dialog_body)
  map.put("play_protect_keep", Res.string.play_protect_keep)
  map.put("play_protect_open", Res.string.play_protect_open)
  map.put("settings_appearance", Res.string.settings_appearance)
  map.put("settings_dynamic_color", Res.string.settings_dynamic_color)
  map.put("settings_dynamic_color_supporting", Res.string.settings_dynamic_color_supporting)
  map.put("settings_language", Res.string.settings_language)
  map.put("settings_language_system", Res.string.settings_language_system)
  map.put("settings_play_protect", Res.string.settings_play_protect)
  map.put("settings_play_protect_supporting", Res.string.settings_play_protect_supporting)
  map.put("settings_theme", Res.string.settings_theme)
  map.put("settings_theme_dark", Res.string.settings_theme_dark)
  map.put("settings_theme_light", Res.string.settings_theme_light)
  map.put("settings_theme_system", Res.string.settings_theme_system)
  map.put("settings_update_apps", Res.string.settings_update_apps)
  map.put("settings_update_apps_caution", Res.string.settings_update_apps_caution)
  map.put("settings_update_apps_supporting", Res.string.settings_update_apps_supporting)
  map.put("settings_update_apps_supporting_off", Res.string.settings_update_apps_supporting_off)
  // Keys run alphabetically here, so source_delisted comes before source_homepage though its bytes
  // lie last in the file; the map looks up by key, so this order changes nothing.
  map.put("source_delisted", Res.string.source_delisted)
  map.put("source_homepage", Res.string.source_homepage)
  map.put("sources_community", Res.string.sources_community)
  map.put("sources_community_all_added", Res.string.sources_community_all_added)
  map.put("sources_community_empty", Res.string.sources_community_empty)
  map.put("sources_community_failed", Res.string.sources_community_failed)
  map.put("sources_community_supporting", Res.string.sources_community_supporting)
  map.put("sources_listed", Res.string.sources_listed)
  map.put("sources_readme", Res.string.sources_readme)
  map.put("sources_readme_supporting", Res.string.sources_readme_supporting)
  map.put("sources_review_failed", Res.string.sources_review_failed)
  map.put("update_stopped_title", Res.string.update_stopped_title)
}
