/*
 * Declares four font resources and a collector that registers them by bare name for the all-fonts
 * map. Each resource is built lazily on first access as a FontResource holding a single
 * ResourceItem. That item's path joins MD with a file under font/.
 */
@file:OptIn(InternalResourceApi::class)

package app.solvotix.manager.resources

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * The trailing slash makes "${MD}font/inter_medium.ttf" become
 * "composeResources/app.solvotix.manager.resources/font/inter_medium.ttf", the same prefix
 * Res.readBytes adds.
 */
private const val MD: String = "composeResources/app.solvotix.manager.resources/"

@ResourceContentHash(hash = 1786385178)
internal val Res.font.inter_medium: FontResource by lazy {
      // This id and the collector's key differ only by the "font:" prefix, so renaming one means
      // renaming the other to keep them in step.
      FontResource(
  	      "font:inter_medium", setOf(
  	        ResourceItem(setOf(), "${MD}font/inter_medium.ttf", -1, -1),
        )
      )
    }

@ResourceContentHash(hash = 1528770368)
internal val Res.font.inter_regular: FontResource by lazy {
      FontResource(
  	      "font:inter_regular", setOf(
  	        ResourceItem(setOf(), "${MD}font/inter_regular.ttf", -1, -1),
        )
      )
    }

@ResourceContentHash(hash = -1861677482)
internal val Res.font.inter_semibold: FontResource by lazy {
      FontResource(
  	      "font:inter_semibold", setOf(
  	        ResourceItem(setOf(), "${MD}font/inter_semibold.ttf", -1, -1),
        )
      )
    }

@ResourceContentHash(hash = 471147950)
internal val Res.font.jetbrains_mono_regular: FontResource by lazy {
      FontResource(
  	      "font:jetbrains_mono_regular", setOf(
  	        ResourceItem(setOf(), "${MD}font/jetbrains_mono_regular.ttf", -1, -1),
        )
      )
    }

/**
 * Keys are bare names, while each resource id carries a "font:" prefix. For example,
 * "inter_medium" maps to "font:inter_medium". Each put reads its font property, which runs that
 * font's lazy initialiser.
 */
@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("inter_medium", Res.font.inter_medium)
  map.put("inter_regular", Res.font.inter_regular)
  map.put("inter_semibold", Res.font.inter_semibold)
  map.put("jetbrains_mono_regular", Res.font.jetbrains_mono_regular)
}
