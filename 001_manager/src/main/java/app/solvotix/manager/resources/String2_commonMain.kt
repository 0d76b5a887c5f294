/*
 * Declares lazily built string resource handles on Res.string. Each handle names a key and one
 * byte range, given as a start offset and a length, in the single strings.commonMain.cvr file
 * whose folder path is held in MD. A handle holds no text, only the path, offset and length that
 * locate it. The collector at the end reads every property, which runs each lazy block, and files
 * the results under their keys in a map the caller supplies. The file-level opt-in covers every
 * use of the internal resource API types here, so no single declaration needs its own opt-in.
 */
@file:OptIn(InternalResourceApi::class)

package app.solvotix.manager.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.StringResource

/**
 * Folder prefix shared by every item here. Joined with the relative name in each item, it gives
 * composeResources/app.solvotix.manager.resources/values/strings.commonMain.cvr. It is private, so
 * a change to the folder is made once here and not in each entry.
 */
private const val MD: String = "composeResources/app.solvotix.manager.resources/"

@delegate:ResourceContentHash(hash = -2005584971)
public val Res.string.run_log_empty: StringResource by lazy {
      // The lazy block runs on the first read and keeps its result, so later reads return the same
      // StringResource. Kotlin's default lazy mode locks, so two threads reading first at once
      // still share one instance. run_log_empty covers file bytes 14758 to 14802 (14758 + 45 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:run_log_empty", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14758, 45),
    ), 
  key = "run_log_empty"
  )
}

@delegate:ResourceContentHash(hash = 1950730931)
public val Res.string.run_mount: StringResource by lazy {
      // In the file the longer run_mount_ keys come first and run_mount follows them. run_mounting
      // ends at 14896 and run_mount spans 14898 to 14922 (14898 + 25 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:run_mount", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14898, 25),
    ), 
  key = "run_mount"
  )
}

/**
 * The id is the string: prefix joined with the key. Each key must match the literal that the
 * collector below puts into the map for this handle.
 */
@delegate:ResourceContentHash(hash = -754955624)
public val Res.string.run_mount_anyway: StringResource by lazy {
      // Adjacent entries in the file sit one byte apart. This one ends at 14863 (14824 + 40 - 1), and
      // run_mounting starts at 14865.
      org.jetbrains.compose.resources.StringResource(
  id = "string:run_mount_anyway", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14824, 40),
    ), 
  key = "run_mount_anyway"
  )
}

@delegate:ResourceContentHash(hash = -153292214)
public val Res.string.run_mounting: StringResource by lazy {
      // run_mounting spans 14865 to 14896 (14865 + 32 - 1), which leaves one byte before run_mount
      // starts at 14898.
      org.jetbrains.compose.resources.StringResource(
  id = "string:run_mounting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14865, 32),
    ), 
  key = "run_mounting"
  )
}

@delegate:ResourceContentHash(hash = 377512238)
public val Res.string.run_open: StringResource by lazy {
      // run_open spans 14924 to 14947 (14924 + 24 - 1), one byte after run_mount ends at 14922.
      org.jetbrains.compose.resources.StringResource(
  id = "string:run_open", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14924, 24),
    ), 
  key = "run_open"
  )
}

@delegate:ResourceContentHash(hash = -715109183)
public val Res.string.run_preparing: StringResource by lazy {
      // run_preparing spans 14949 to 14997 (14949 + 49 - 1). Its only item has an empty qualifier
      // set, so this file offers no alternative variant of it.
      org.jetbrains.compose.resources.StringResource(
  id = "string:run_preparing", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14949, 49),
    ), 
  key = "run_preparing"
  )
}

@delegate:ResourceContentHash(hash = -777925521)
public val Res.string.run_ready: StringResource by lazy {
      // run_ready spans 14999 to 15035 (14999 + 37 - 1), and run_show_log starts two bytes later
      // at 15037.
      org.jetbrains.compose.resources.StringResource(
  id = "string:run_ready", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14999, 37),
    ), 
  key = "run_ready"
  )
}

@delegate:ResourceContentHash(hash = 1139881563)
public val Res.string.run_show_log: StringResource by lazy {
      // run_show_log spans 15037 to 15068 (15037 + 32 - 1). The run_stop group follows it in the
      // file.
      org.jetbrains.compose.resources.StringResource(
  id = "string:run_show_log", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15037, 32),
    ), 
  key = "run_show_log"
  )
}

@delegate:ResourceContentHash(hash = -1707349824)
public val Res.string.run_stop: StringResource by lazy {
      // run_stop sits after both of its suffixed keys in the file. run_stop_title ends at 15213
      // (15172 + 42 - 1), so run_stop covers 15215 to 15238, and saved_delete begins at 15240.
      org.jetbrains.compose.resources.StringResource(
  id = "string:run_stop", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15215, 24),
    ), 
  key = "run_stop"
  )
}

@delegate:ResourceContentHash(hash = 1669108751)
public val Res.string.run_stop_body: StringResource by lazy {
      // run_stop_body is the first of the run_stop group in the file, at 15070 to 15170 (15070 +
      // 101 - 1), even though it is declared after run_stop.
      org.jetbrains.compose.resources.StringResource(
  id = "string:run_stop_body", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15070, 101),
    ), 
  key = "run_stop_body"
  )
}

@delegate:ResourceContentHash(hash = 653227074)
public val Res.string.run_stop_title: StringResource by lazy {
      // run_stop_title covers 15172 to 15213 (15172 + 42 - 1), between run_stop_body and run_stop.
      org.jetbrains.compose.resources.StringResource(
  id = "string:run_stop_title", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15172, 42),
    ), 
  key = "run_stop_title"
  )
}

@delegate:ResourceContentHash(hash = 1293511808)
public val Res.string.save: StringResource by lazy {
      // save is stored after every saved_ entry. saved_keep ends at 15607 (15570 + 38 - 1), and save
      // starts at 15609. The next 20 bytes end at 15628, so selected begins at 15630.
      org.jetbrains.compose.resources.StringResource(
  id = "string:save", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15609, 20),
    ), 
  key = "save"
  )
}

@delegate:ResourceContentHash(hash = -257371883)
public val Res.string.saved_delete: StringResource by lazy {
      // saved_delete covers 15240 to 15275 (15240 + 36 - 1). It opens the saved_ block, which runs
      // without breaks up to save at 15609.
      org.jetbrains.compose.resources.StringResource(
  id = "string:saved_delete", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15240, 36),
    ), 
  key = "saved_delete"
  )
}

@delegate:ResourceContentHash(hash = 2082992473)
public val Res.string.saved_empty_body: StringResource by lazy {
      // saved_empty_body covers 15277 to 15352 (15277 + 76 - 1), and saved_empty_title follows at
      // 15354.
      org.jetbrains.compose.resources.StringResource(
  id = "string:saved_empty_body", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15277, 76),
    ), 
  key = "saved_empty_body"
  )
}

@delegate:ResourceContentHash(hash = -2131836903)
public val Res.string.saved_empty_title: StringResource by lazy {
      // saved_empty_title covers 15354 to 15398 (15354 + 45 - 1). Here body is stored before
      // title, which is the reverse of the run_stop group.
      org.jetbrains.compose.resources.StringResource(
  id = "string:saved_empty_title", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15354, 45),
    ), 
  key = "saved_empty_title"
  )
}

@delegate:ResourceContentHash(hash = 1836765348)
public val Res.string.saved_in_use: StringResource by lazy {
      // saved_in_use covers 15400 to 15451 (15400 + 52 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:saved_in_use", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15400, 52),
    ), 
  key = "saved_in_use"
  )
}

@delegate:ResourceContentHash(hash = -725192519)
public val Res.string.saved_item: StringResource by lazy {
      // saved_item covers 15453 to 15486 (15453 + 34 - 1), and saved_keep_supporting comes next at
      // 15488.
      org.jetbrains.compose.resources.StringResource(
  id = "string:saved_item", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15453, 34),
    ), 
  key = "saved_item"
  )
}

@delegate:ResourceContentHash(hash = -1544568238)
public val Res.string.saved_keep: StringResource by lazy {
      // saved_keep comes after its own _supporting entry in the file: 15570 to 15607 (15570 + 38 -
      // 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:saved_keep", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15570, 38),
    ), 
  key = "saved_keep"
  )
}

@delegate:ResourceContentHash(hash = 1001659100)
public val Res.string.saved_keep_supporting: StringResource by lazy {
      // saved_keep_supporting covers 15488 to 15568 (15488 + 81 - 1), so it is stored ahead of
      // saved_keep although it is declared after it.
      org.jetbrains.compose.resources.StringResource(
  id = "string:saved_keep_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15488, 81),
    ), 
  key = "saved_keep_supporting"
  )
}

@delegate:ResourceContentHash(hash = 1432435778)
public val Res.string.selected: StringResource by lazy {
      // selected covers 15630 to 15657 (15630 + 28 - 1). settings_about then starts at 15659, not
      // settings, which sits much later.
      org.jetbrains.compose.resources.StringResource(
  id = "string:selected", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15630, 28),
    ), 
  key = "selected"
  )
}

@delegate:ResourceContentHash(hash = 2128440428)
public val Res.string.settings: StringResource by lazy {
      // settings sits far past settings_about (15659) in the file, directly after settings_update,
      // which ends at 17621 (17571 + 51 - 1). Offsets therefore cannot be assumed to rise along the
      // declarations.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17623, 28),
    ), 
  key = "settings"
  )
}

@delegate:ResourceContentHash(hash = 1567724178)
public val Res.string.settings_about: StringResource by lazy {
      // settings_about covers 15659 to 15688 (15659 + 30 - 1) and opens the long settings_ run in
      // the file.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_about", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15659, 30),
    ), 
  key = "settings_about"
  )
}

@delegate:ResourceContentHash(hash = -1245083710)
public val Res.string.settings_advanced: StringResource by lazy {
      // settings_advanced covers 15690 to 15726 (15690 + 37 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_advanced", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15690, 37),
    ), 
  key = "settings_advanced"
  )
}

@delegate:ResourceContentHash(hash = 1876071085)
public val Res.string.settings_device: StringResource by lazy {
      // settings_device covers 15728 to 15766 (15728 + 39 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_device", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15728, 39),
    ), 
  key = "settings_device"
  )
}

@delegate:ResourceContentHash(hash = 1507430794)
public val Res.string.settings_donate: StringResource by lazy {
      // settings_donate covers 15768 to 15798 (15768 + 31 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_donate", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15768, 31),
    ), 
  key = "settings_donate"
  )
}

@delegate:ResourceContentHash(hash = -1963865744)
public val Res.string.settings_files: StringResource by lazy {
      // settings_files covers 15800 to 15829 (15800 + 30 - 1), and settings_license_supporting
      // follows at 15831.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_files", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15800, 30),
    ), 
  key = "settings_files"
  )
}

@delegate:ResourceContentHash(hash = 633576746)
public val Res.string.settings_license: StringResource by lazy {
      // settings_license is stored after both settings_license_supporting and
      // settings_licenses_supporting. The latter ends at 15978, so this entry covers 15980 to
      // 16015 (15980 + 36 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_license", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15980, 36),
    ), 
  key = "settings_license"
  )
}

@delegate:ResourceContentHash(hash = -12336904)
public val Res.string.settings_license_supporting: StringResource by lazy {
      // settings_license_supporting covers 15831 to 15889 (15831 + 59 - 1). It is the first of the
      // three license entries in the file.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_license_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15831, 59),
    ), 
  key = "settings_license_supporting"
  )
}

@delegate:ResourceContentHash(hash = -1603617690)
public val Res.string.settings_licenses_supporting: StringResource by lazy {
      // settings_licenses_supporting has its own key with a plural stem. It covers 15891 to 15978
      // (15891 + 88 - 1), and the map never confuses it with settings_license_supporting because
      // the keys differ.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_licenses_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15891, 88),
    ), 
  key = "settings_licenses_supporting"
  )
}

@delegate:ResourceContentHash(hash = -285058360)
public val Res.string.settings_manager_prereleases: StringResource by lazy {
      // settings_manager_prereleases covers 16117 to 16188 (16117 + 72 - 1), right after its
      // _supporting entry.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_manager_prereleases", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16117, 72),
    ), 
  key = "settings_manager_prereleases"
  )
}

@delegate:ResourceContentHash(hash = 1772855884)
public val Res.string.settings_manager_prereleases_supporting: StringResource by lazy {
      // settings_manager_prereleases_supporting covers 16017 to 16115 (16017 + 99 - 1), one byte
      // after settings_license ends at 16015.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_manager_prereleases_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16017, 99),
    ), 
  key = "settings_manager_prereleases_supporting"
  )
}

@delegate:ResourceContentHash(hash = -1476608712)
public val Res.string.settings_other_versions: StringResource by lazy {
      // settings_other_versions covers 16257 to 16319 (16257 + 63 - 1), following its _supporting
      // entry.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_other_versions", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16257, 63),
    ), 
  key = "settings_other_versions"
  )
}

@delegate:ResourceContentHash(hash = -136619205)
public val Res.string.settings_other_versions_supporting: StringResource by lazy {
      // settings_other_versions_supporting covers 16190 to 16255 (16190 + 66 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_other_versions_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16190, 66),
    ), 
  key = "settings_other_versions_supporting"
  )
}

@delegate:ResourceContentHash(hash = -1671175742)
public val Res.string.settings_patching: StringResource by lazy {
      // settings_patching covers 16321 to 16357 (16321 + 37 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_patching", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16321, 37),
    ), 
  key = "settings_patching"
  )
}

@delegate:ResourceContentHash(hash = -1427998593)
public val Res.string.settings_requests: StringResource by lazy {
      // settings_requests covers 16359 to 16403 (16359 + 45 - 1), and settings_root_supporting
      // starts at 16405.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_requests", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16359, 45),
    ), 
  key = "settings_requests"
  )
}

@delegate:ResourceContentHash(hash = 485308943)
public val Res.string.settings_root: StringResource by lazy {
      // settings_root covers 16530 to 16570 (16530 + 41 - 1), after its 124-byte _supporting
      // entry, which ends at 16528.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_root", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16530, 41),
    ), 
  key = "settings_root"
  )
}

@delegate:ResourceContentHash(hash = 891728504)
public val Res.string.settings_root_supporting: StringResource by lazy {
      // settings_root_supporting covers 16405 to 16528 (16405 + 124 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_root_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16405, 124),
    ), 
  key = "settings_root_supporting"
  )
}

@delegate:ResourceContentHash(hash = 604823135)
public val Res.string.settings_saved: StringResource by lazy {
      // settings_saved covers 16638 to 16675 (16638 + 38 - 1), stored after
      // settings_saved_supporting.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_saved", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16638, 38),
    ), 
  key = "settings_saved"
  )
}

@delegate:ResourceContentHash(hash = -19685544)
public val Res.string.settings_saved_supporting: StringResource by lazy {
      // settings_saved_supporting covers 16572 to 16636 (16572 + 65 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_saved_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16572, 65),
    ), 
  key = "settings_saved_supporting"
  )
}

@delegate:ResourceContentHash(hash = -1024468830)
public val Res.string.settings_server: StringResource by lazy {
      // settings_server is stored after its three suffixed keys. settings_server_label ends at
      // 16918, so this entry covers 16920 to 16962 (16920 + 43 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_server", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16920, 43),
    ), 
  key = "settings_server"
  )
}

@delegate:ResourceContentHash(hash = 382467064)
public val Res.string.settings_server_body: StringResource by lazy {
      // settings_server_body covers 16677 to 16820 (16677 + 144 - 1) and is the first server entry
      // in the file.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_server_body", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16677, 144),
    ), 
  key = "settings_server_body"
  )
}

@delegate:ResourceContentHash(hash = -364484344)
public val Res.string.settings_server_default: StringResource by lazy {
      // settings_server_default covers 16822 to 16868 (16822 + 47 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_server_default", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16822, 47),
    ), 
  key = "settings_server_default"
  )
}

@delegate:ResourceContentHash(hash = 1698411423)
public val Res.string.settings_server_label: StringResource by lazy {
      // settings_server_label covers 16870 to 16918 (16870 + 49 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_server_label", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16870, 49),
    ), 
  key = "settings_server_label"
  )
}

@delegate:ResourceContentHash(hash = 1591181010)
public val Res.string.settings_signing: StringResource by lazy {
      // settings_signing comes after settings_signing_none and settings_signing_set. It covers
      // 17095 to 17134 (17095 + 40 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_signing", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17095, 40),
    ), 
  key = "settings_signing"
  )
}

@delegate:ResourceContentHash(hash = 1809788402)
public val Res.string.settings_signing_none: StringResource by lazy {
      // settings_signing_none covers 16964 to 17028 (16964 + 65 - 1), one byte after
      // settings_server ends at 16962.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_signing_none", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16964, 65),
    ), 
  key = "settings_signing_none"
  )
}

@delegate:ResourceContentHash(hash = 734920596)
public val Res.string.settings_signing_set: StringResource by lazy {
      // settings_signing_set covers 17030 to 17093 (17030 + 64 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_signing_set", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17030, 64),
    ), 
  key = "settings_signing_set"
  )
}

@delegate:ResourceContentHash(hash = -1285098952)
public val Res.string.settings_sources: StringResource by lazy {
      // settings_sources covers 17204 to 17247 (17204 + 44 - 1), following its _supporting entry.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_sources", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17204, 44),
    ), 
  key = "settings_sources"
  )
}

@delegate:ResourceContentHash(hash = -1809029046)
public val Res.string.settings_sources_supporting: StringResource by lazy {
      // settings_sources_supporting covers 17136 to 17202 (17136 + 67 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_sources_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17136, 67),
    ), 
  key = "settings_sources_supporting"
  )
}

@delegate:ResourceContentHash(hash = 1509830473)
public val Res.string.settings_system_installer: StringResource by lazy {
      // settings_system_installer covers 17350 to 17414 (17350 + 65 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_system_installer", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17350, 65),
    ), 
  key = "settings_system_installer"
  )
}

@delegate:ResourceContentHash(hash = -1251357484)
public val Res.string.settings_system_installer_supporting: StringResource by lazy {
      // settings_system_installer_supporting covers 17249 to 17348 (17249 + 100 - 1), ahead of the
      // shorter key.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_system_installer_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17249, 100),
    ), 
  key = "settings_system_installer_supporting"
  )
}

@delegate:ResourceContentHash(hash = 1621279718)
public val Res.string.settings_update: StringResource by lazy {
      // settings_update is the last settings_ entry stored before bare settings. It covers 17571
      // to 17621 (17571 + 51 - 1), after settings_updates ends at 17569.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_update", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17571, 51),
    ), 
  key = "settings_update"
  )
}

@delegate:ResourceContentHash(hash = 846822123)
public val Res.string.settings_update_supporting: StringResource by lazy {
      // settings_update_supporting covers 17483 to 17532 (17483 + 50 - 1), after
      // settings_update_supporting_off.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_update_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17483, 50),
    ), 
  key = "settings_update_supporting"
  )
}

@delegate:ResourceContentHash(hash = -976312324)
public val Res.string.settings_update_supporting_off: StringResource by lazy {
      // settings_update_supporting_off covers 17416 to 17481 (17416 + 66 - 1) and is the first of
      // the four update entries in the file.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_update_supporting_off", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17416, 66),
    ), 
  key = "settings_update_supporting_off"
  )
}

@delegate:ResourceContentHash(hash = -1773167624)
public val Res.string.settings_updates: StringResource by lazy {
      // settings_updates covers 17534 to 17569 (17534 + 36 - 1), so it sits between the two
      // _supporting entries and settings_update.
      org.jetbrains.compose.resources.StringResource(
  id = "string:settings_updates", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17534, 36),
    ), 
  key = "settings_updates"
  )
}

@delegate:ResourceContentHash(hash = 762773580)
public val Res.string.signing_export: StringResource by lazy {
      // signing_export follows its body, supporting and title entries. It covers 17891 to 17920
      // (17891 + 30 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_export", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17891, 30),
    ), 
  key = "signing_export"
  )
}

@delegate:ResourceContentHash(hash = 1341559184)
public val Res.string.signing_export_body: StringResource by lazy {
      // signing_export_body covers 17652 to 17750 (17652 + 99 - 1), one byte after settings ends
      // at 17650.
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_export_body", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17652, 99),
    ), 
  key = "signing_export_body"
  )
}

@delegate:ResourceContentHash(hash = 1687528113)
public val Res.string.signing_export_supporting: StringResource by lazy {
      // signing_export_supporting covers 17752 to 17836 (17752 + 85 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_export_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17752, 85),
    ), 
  key = "signing_export_supporting"
  )
}

@delegate:ResourceContentHash(hash = 1214242751)
public val Res.string.signing_export_title: StringResource by lazy {
      // signing_export_title covers 17838 to 17889 (17838 + 52 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_export_title", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17838, 52),
    ), 
  key = "signing_export_title"
  )
}

@delegate:ResourceContentHash(hash = 1311767138)
public val Res.string.signing_fingerprint: StringResource by lazy {
      // signing_fingerprint covers 17922 to 17964 (17922 + 43 - 1), between the export and import
      // groups.
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_fingerprint", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17922, 43),
    ), 
  key = "signing_fingerprint"
  )
}

@delegate:ResourceContentHash(hash = 43476929)
public val Res.string.signing_import: StringResource by lazy {
      // signing_import covers 18169 to 18198 (18169 + 30 - 1), after signing_import_title ends at
      // 18167.
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_import", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18169, 30),
    ), 
  key = "signing_import"
  )
}

@delegate:ResourceContentHash(hash = 544538824)
public val Res.string.signing_import_body: StringResource by lazy {
      // signing_import_body covers 17966 to 18032 (17966 + 67 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_import_body", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17966, 67),
    ), 
  key = "signing_import_body"
  )
}

@delegate:ResourceContentHash(hash = 435604088)
public val Res.string.signing_import_supporting: StringResource by lazy {
      // signing_import_supporting covers 18034 to 18114 (18034 + 81 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_import_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18034, 81),
    ), 
  key = "signing_import_supporting"
  )
}

@delegate:ResourceContentHash(hash = 326417716)
public val Res.string.signing_import_title: StringResource by lazy {
      // signing_import_title covers 18116 to 18167 (18116 + 52 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_import_title", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18116, 52),
    ), 
  key = "signing_import_title"
  )
}

@delegate:ResourceContentHash(hash = -1218726991)
public val Res.string.signing_none_body: StringResource by lazy {
      // signing_none_body covers 18200 to 18332 (18200 + 133 - 1), and signing_none_title follows
      // at 18334.
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_none_body", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18200, 133),
    ), 
  key = "signing_none_body"
  )
}

@delegate:ResourceContentHash(hash = -1975693214)
public val Res.string.signing_none_title: StringResource by lazy {
      // signing_none_title covers 18334 to 18383 (18334 + 50 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_none_title", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18334, 50),
    ), 
  key = "signing_none_title"
  )
}

@delegate:ResourceContentHash(hash = -1252028226)
public val Res.string.signing_password: StringResource by lazy {
      // signing_password covers 18385 to 18420 (18385 + 36 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_password", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18385, 36),
    ), 
  key = "signing_password"
  )
}

@delegate:ResourceContentHash(hash = 1025542395)
public val Res.string.signing_reset: StringResource by lazy {
      // signing_reset is the last of its group in the file. It covers 18730 to 18766 (18730 + 37 -
      // 1), and size_b starts at 18768.
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_reset", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18730, 37),
    ), 
  key = "signing_reset"
  )
}

@delegate:ResourceContentHash(hash = -1038405290)
public val Res.string.signing_reset_body: StringResource by lazy {
      // signing_reset_body covers 18422 to 18591 (18422 + 170 - 1), the longest range in this
      // group.
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_reset_body", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18422, 170),
    ), 
  key = "signing_reset_body"
  )
}

@delegate:ResourceContentHash(hash = -1182951840)
public val Res.string.signing_reset_supporting: StringResource by lazy {
      // signing_reset_supporting covers 18593 to 18672 (18593 + 80 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_reset_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18593, 80),
    ), 
  key = "signing_reset_supporting"
  )
}

@delegate:ResourceContentHash(hash = -2038958285)
public val Res.string.signing_reset_title: StringResource by lazy {
      // signing_reset_title covers 18674 to 18728 (18674 + 55 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:signing_reset_title", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18674, 55),
    ), 
  key = "signing_reset_title"
  )
}

@delegate:ResourceContentHash(hash = -562860345)
public val Res.string.size_b: StringResource by lazy {
      // The four size_ entries form one unbroken run. size_b ends at 18789 (18768 + 22 - 1), size_gb
      // covers 18791 to 18817, size_kb covers 18819 to 18845, and size_mb covers 18847 to 18873.
      // source_any_app_only starts at 18875.
      org.jetbrains.compose.resources.StringResource(
  id = "string:size_b", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18768, 22),
    ), 
  key = "size_b"
  )
}

@delegate:ResourceContentHash(hash = -2039642846)
public val Res.string.size_gb: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:size_gb", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18791, 27),
    ), 
  key = "size_gb"
  )
}

@delegate:ResourceContentHash(hash = -2035948762)
public val Res.string.size_kb: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:size_kb", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18819, 27),
    ), 
  key = "size_kb"
  )
}

@delegate:ResourceContentHash(hash = -2034101720)
public val Res.string.size_mb: StringResource by lazy {
      org.jetbrains.compose.resources.StringResource(
  id = "string:size_mb", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18847, 27),
    ), 
  key = "size_mb"
  )
}

@delegate:ResourceContentHash(hash = 1938308389)
public val Res.string.source_any_app_only: StringResource by lazy {
      // source_any_app_only covers 18875 to 18933 (18875 + 59 - 1) and opens the source_ run,
      // which ends with source_remove at 20459.
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_any_app_only", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18875, 59),
    ), 
  key = "source_any_app_only"
  )
}

@delegate:ResourceContentHash(hash = -2067849744)
public val Res.string.source_apps: StringResource by lazy {
      // source_apps covers 19064 to 19090 (19064 + 27 - 1). It is stored after source_apps_and_any
      // and source_apps_body.
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_apps", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19064, 27),
    ), 
  key = "source_apps"
  )
}

@delegate:ResourceContentHash(hash = 2118874404)
public val Res.string.source_apps_and_any: StringResource by lazy {
      // source_apps_and_any covers 18935 to 19001 (18935 + 67 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_apps_and_any", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18935, 67),
    ), 
  key = "source_apps_and_any"
  )
}

@delegate:ResourceContentHash(hash = -1366883433)
public val Res.string.source_apps_body: StringResource by lazy {
      // source_apps_body covers 19003 to 19062 (19003 + 60 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_apps_body", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19003, 60),
    ), 
  key = "source_apps_body"
  )
}

@delegate:ResourceContentHash(hash = -1765990000)
public val Res.string.source_download: StringResource by lazy {
      // source_download covers 19155 to 19197 (19155 + 43 - 1), after source_download_newest.
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_download", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19155, 43),
    ), 
  key = "source_download"
  )
}

@delegate:ResourceContentHash(hash = -365496526)
public val Res.string.source_download_newest: StringResource by lazy {
      // source_download_newest covers 19092 to 19153 (19092 + 62 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_download_newest", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19092, 62),
    ), 
  key = "source_download_newest"
  )
}

@delegate:ResourceContentHash(hash = 2072364867)
public val Res.string.source_enabled: StringResource by lazy {
      // source_enabled covers 19278 to 19327 (19278 + 50 - 1), after source_enabled_off.
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_enabled", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19278, 50),
    ), 
  key = "source_enabled"
  )
}

@delegate:ResourceContentHash(hash = 2124725161)
public val Res.string.source_enabled_off: StringResource by lazy {
      // source_enabled_off covers 19199 to 19276 (19199 + 78 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_enabled_off", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19199, 78),
    ), 
  key = "source_enabled_off"
  )
}

@delegate:ResourceContentHash(hash = -725192534)
public val Res.string.source_filter: StringResource by lazy {
      // source_filter covers 19367 to 19403 (19367 + 37 - 1). source_filter_all has the same
      // length and sits just before it.
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_filter", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19367, 37),
    ), 
  key = "source_filter"
  )
}

@delegate:ResourceContentHash(hash = -279481787)
public val Res.string.source_filter_all: StringResource by lazy {
      // source_filter_all covers 19329 to 19365 (19329 + 37 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_filter_all", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19329, 37),
    ), 
  key = "source_filter_all"
  )
}

@delegate:ResourceContentHash(hash = 920704925)
public val Res.string.source_from: StringResource by lazy {
      // source_from covers 19405 to 19431 (19405 + 27 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_from", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19405, 27),
    ), 
  key = "source_from"
  )
}

@delegate:ResourceContentHash(hash = 296860778)
public val Res.string.source_installed: StringResource by lazy {
      // source_installed is stored after both of its suffixed keys. It covers 19570 to 19617
      // (19570 + 48 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_installed", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19570, 48),
    ), 
  key = "source_installed"
  )
}

@delegate:ResourceContentHash(hash = 1203878751)
public val Res.string.source_installed_supporting: StringResource by lazy {
      // source_installed_supporting covers 19433 to 19495 (19433 + 63 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_installed_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19433, 63),
    ), 
  key = "source_installed_supporting"
  )
}

@delegate:ResourceContentHash(hash = -1057307923)
public val Res.string.source_installed_warning: StringResource by lazy {
      // source_installed_warning covers 19497 to 19568 (19497 + 72 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_installed_warning", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19497, 72),
    ), 
  key = "source_installed_warning"
  )
}

@delegate:ResourceContentHash(hash = -1726970604)
public val Res.string.source_newest: StringResource by lazy {
      // source_newest covers 19619 to 19659 (19619 + 41 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_newest", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19619, 41),
    ), 
  key = "source_newest"
  )
}

@delegate:ResourceContentHash(hash = 2145938413)
public val Res.string.source_official: StringResource by lazy {
      // source_official follows body, supporting and title in the file. It covers 19963 to 19997
      // (19963 + 35 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_official", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19963, 35),
    ), 
  key = "source_official"
  )
}

@delegate:ResourceContentHash(hash = -319654682)
public val Res.string.source_official_body: StringResource by lazy {
      // source_official_body covers 19661 to 19840 (19661 + 180 - 1), the longest single range
      // declared here.
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_official_body", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19661, 180),
    ), 
  key = "source_official_body"
  )
}

@delegate:ResourceContentHash(hash = 1559404364)
public val Res.string.source_official_supporting: StringResource by lazy {
      // source_official_supporting covers 19842 to 19903 (19842 + 62 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_official_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19842, 62),
    ), 
  key = "source_official_supporting"
  )
}

@delegate:ResourceContentHash(hash = -754918035)
public val Res.string.source_official_title: StringResource by lazy {
      // source_official_title covers 19905 to 19961 (19905 + 57 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_official_title", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19905, 57),
    ), 
  key = "source_official_title"
  )
}

@delegate:ResourceContentHash(hash = -1095673043)
public val Res.string.source_prereleases: StringResource by lazy {
      // source_prereleases covers 20089 to 20130 (20089 + 42 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_prereleases", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20089, 42),
    ), 
  key = "source_prereleases"
  )
}

@delegate:ResourceContentHash(hash = -1950600639)
public val Res.string.source_prereleases_supporting: StringResource by lazy {
      // source_prereleases_supporting covers 19999 to 20087 (19999 + 89 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_prereleases_supporting", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19999, 89),
    ), 
  key = "source_prereleases_supporting"
  )
}

@delegate:ResourceContentHash(hash = -257353137)
public val Res.string.source_recommended: StringResource by lazy {
      // source_recommended covers 20193 to 20246 (20193 + 54 - 1), after source_recommended_count.
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_recommended", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20193, 54),
    ), 
  key = "source_recommended"
  )
}

@delegate:ResourceContentHash(hash = 78248232)
public val Res.string.source_recommended_count: StringResource by lazy {
      // source_recommended_count covers 20132 to 20191 (20132 + 60 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_recommended_count", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20132, 60),
    ), 
  key = "source_recommended_count"
  )
}

@delegate:ResourceContentHash(hash = 2047130804)
public val Res.string.source_remove: StringResource by lazy {
      // source_remove is the last range declared in this file, at 20411 to 20459 (20411 + 49 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_remove", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20411, 49),
    ), 
  key = "source_remove"
  )
}

@delegate:ResourceContentHash(hash = 2055173587)
public val Res.string.source_remove_body: StringResource by lazy {
      // source_remove_body covers 20248 to 20365 (20248 + 118 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_remove_body", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20248, 118),
    ), 
  key = "source_remove_body"
  )
}

@delegate:ResourceContentHash(hash = 893261014)
public val Res.string.source_remove_title: StringResource by lazy {
      // source_remove_title covers 20367 to 20409 (20367 + 43 - 1).
      org.jetbrains.compose.resources.StringResource(
  id = "string:source_remove_title", 
    items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20367, 43),
    ), 
  key = "source_remove_title"
  )
}

/**
 * Files every handle declared above into the given map under its key. Reading Res.string.x inside
 * each put runs that property's lazy block if it has not run yet, so one call builds all of them.
 * put replaces any value already stored under the same key, so the last write wins. Nothing here
 * clears the map. The annotation on the function carries the internal API opt-in requirement on to
 * its callers.
 */
@InternalResourceApi
internal fun _collectCommonMainString2Resources(map: MutableMap<String, StringResource>) {
  // Each string literal must equal the key in the matching declaration. Otherwise the handle is
  // stored under a name different from its own key field.
  map.put("run_log_empty", Res.string.run_log_empty)
  map.put("run_mount", Res.string.run_mount)
  map.put("run_mount_anyway", Res.string.run_mount_anyway)
  map.put("run_mounting", Res.string.run_mounting)
  map.put("run_open", Res.string.run_open)
  map.put("run_preparing", Res.string.run_preparing)
  map.put("run_ready", Res.string.run_ready)
  map.put("run_show_log", Res.string.run_show_log)
  map.put("run_stop", Res.string.run_stop)
  map.put("run_stop_body", Res.string.run_stop_body)
  map.put("run_stop_title", Res.string.run_stop_title)
  // The puts follow declaration order, not file order. Because every key in this list is distinct,
  // their order has no effect on the final map.
  map.put("save", Res.string.save)
  map.put("saved_delete", Res.string.saved_delete)
  map.put("saved_empty_body", Res.string.saved_empty_body)
  map.put("saved_empty_title", Res.string.saved_empty_title)
  map.put("saved_in_use", Res.string.saved_in_use)
  map.put("saved_item", Res.string.saved_item)
  map.put("saved_keep", Res.string.saved_keep)
  map.put("saved_keep_supporting", Res.string.saved_keep_supporting)
  map.put("selected", Res.string.selected)
  // settings is filed here beside the other settings_ keys even though its bytes lie after
  // settings_update; the map keys by name, so where the bytes sit does not matter to it.
  map.put("settings", Res.string.settings)
  map.put("settings_about", Res.string.settings_about)
  map.put("settings_advanced", Res.string.settings_advanced)
  map.put("settings_device", Res.string.settings_device)
  map.put("settings_donate", Res.string.settings_donate)
  map.put("settings_files", Res.string.settings_files)
  map.put("settings_license", Res.string.settings_license)
  map.put("settings_license_supporting", Res.string.settings_license_supporting)
  map.put("settings_licenses_supporting", Res.string.settings_licenses_supporting)
  map.put("settings_manager_prereleases", Res.string.settings_manager_prereleases)
  // This call only wraps across two lines; it works the same as the single-line puts around it.
  map.put("settings_manager_prereleases_supporting",
      Res.string.settings_manager_prereleases_supporting)
  map.put("settings_other_versions", Res.string.settings_other_versions)
  map.put("settings_other_versions_supporting", Res.string.settings_other_versions_supporting)
  map.put("settings_patching", Res.string.settings_patching)
  map.put("settings_requests", Res.string.settings_requests)
  map.put("settings_root", Res.string.settings_root)
  map.put("settings_root_supporting", Res.string.settings_root_supporting)
  map.put("settings_saved", Res.string.settings_saved)
  map.put("settings_saved_supporting", Res.string.settings_saved_supporting)
  map.put("settings_server", Res.string.settings_server)
  map.put("settings_server_body", Res.string.settings_server_body)
  map.put("settings_server_default", Res.string.settings_server_default)
  map.put("settings_server_label", Res.string.settings_server_label)
  map.put("settings_signing", Res.string.settings_signing)
  map.put("settings_signing_none", Res.string.settings_signing_none)
  map.put("settings_signing_set", Res.string.settings_signing_set)
  map.put("settings_sources", Res.string.settings_sources)
  map.put("settings_sources_supporting", Res.string.settings_sources_supporting)
  map.put("settings_system_installer", Res.string.settings_system_installer)
  map.put("settings_system_installer_supporting", Res.string.settings_system_installer_supporting)
  map.put("settings_update", Res.string.settings_update)
  map.put("settings_update_supporting", Res.string.settings_update_supporting)
  map.put("settings_update_supporting_off", Res.string.settings_update_supporting_off)
  map.put("settings_updates", Res.string.settings_updates)
  map.put("signing_export", Res.string.signing_export)
  map.put("signing_export_body", Res.string.signing_export_body)
  map.put("signing_export_supporting", Res.string.signing_export_supporting)
  map.put("signing_export_title", Res.string.signing_export_title)
  map.put("signing_fingerprint", Res.string.signing_fingerprint)
  map.put("signing_import", Res.string.signing_import)
  map.put("signing_import_body", Res.string.signing_import_body)
  map.put("signing_import_supporting", Res.string.signing_import_supporting)
  map.put("signing_import_title", Res.string.signing_import_title)
  map.put("signing_none_body", Res.string.signing_none_body)
  map.put("signing_none_title", Res.string.signing_none_title)
  map.put("signing_password", Res.string.signing_password)
  map.put("signing_reset", Res.string.signing_reset)
  map.put("signing_reset_body", Res.string.signing_reset_body)
  map.put("signing_reset_supporting", Res.string.signing_reset_supporting)
  map.put("signing_reset_title", Res.string.signing_reset_title)
  // The four size_ keys go in as separate entries, and each keeps its own range as given in its
  // declaration.
  map.put("size_b", Res.string.size_b)
  map.put("size_gb", Res.string.size_gb)
  map.put("size_kb", Res.string.size_kb)
  map.put("size_mb", Res.string.size_mb)
  map.put("source_any_app_only", Res.string.source_any_app_only)
  map.put("source_apps", Res.string.source_apps)
  map.put("source_apps_and_any", Res.string.source_apps_and_any)
  map.put("source_apps_body", Res.string.source_apps_body)
  map.put("source_download", Res.string.source_download)
  map.put("source_download_newest", Res.string.source_download_newest)
  map.put("source_enabled", Res.string.source_enabled)
  map.put("source_enabled_off", Res.string.source_enabled_off)
  map.put("source_filter", Res.string.source_filter)
  map.put("source_filter_all", Res.string.source_filter_all)
  map.put("source_from", Res.string.source_from)
  map.put("source_installed", Res.string.source_installed)
  map.put("source_installed_supporting", Res.string.source_installed_supporting)
  map.put("source_installed_warning", Res.string.source_installed_warning)
  map.put("source_newest", Res.string.source_newest)
  map.put("source_official", Res.string.source_official)
  map.put("source_official_body", Res.string.source_official_body)
  map.put("source_official_supporting", Res.string.source_official_supporting)
  map.put("source_official_title", Res.string.source_official_title)
  map.put("source_prereleases", Res.string.source_prereleases)
  map.put("source_prereleases_supporting", Res.string.source_prereleases_supporting)
  map.put("source_recommended", Res.string.source_recommended)
  map.put("source_recommended_count", Res.string.source_recommended_count)
  map.put("source_remove", Res.string.source_remove)
  map.put("source_remove_body", Res.string.source_remove_body)
  // This put is the last write, so once it returns the map holds all entries from this group, plus
  // anything the caller put there before.
  map.put("source_remove_title", Res.string.source_remove_title)
}
