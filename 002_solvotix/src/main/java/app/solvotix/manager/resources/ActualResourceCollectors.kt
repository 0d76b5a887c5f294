/*
 * Builds one name-keyed map per resource kind, each filled only on first read by the lazy delegate
 * and then cached. Collector functions run in a fixed order to fill the maps. The drawable and
 * string-array maps have no collector, so they stay empty.
 */
@file:OptIn(InternalResourceApi::class)

package app.solvotix.manager.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

public val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
      val map = LinkedHashMap<String, DrawableResource>()
      map
}

/**
 * The five collectors fill one shared LinkedHashMap in call order. If a name is put twice, it
 * keeps its first position but takes the later value.
 */
public val Res.allStringResources: Map<String, StringResource> by lazy {
      val map = LinkedHashMap<String, StringResource>()
      _collectCommonMainString0Resources(map)
      _collectCommonMainString1Resources(map)
      _collectCommonMainString2Resources(map)
      _collectCommonMainString3Resources(map)
      _collectCommonMainString4Resources(map)
      map
}

public val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
      val map = LinkedHashMap<String, StringArrayResource>()
      map
}

public val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
      val map = LinkedHashMap<String, PluralStringResource>()
      _collectCommonMainPlurals0Resources(map)
      map
}

/**
 * Reading this map runs the font collector, which in turn triggers the lazy initialiser of every
 * font property it puts.
 */
public val Res.allFontResources: Map<String, FontResource> by lazy {
      val map = LinkedHashMap<String, FontResource>()
      _collectCommonMainFont0Resources(map)
      map
}
