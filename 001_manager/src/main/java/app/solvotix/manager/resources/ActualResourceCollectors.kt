/*
 * Exposes lookup maps from resource key to resource object, one per resource kind, as actual
 * extension properties on Res. Each map is built once, on first read, by passing it to collector
 * functions that fill it in place. The drawable and string-array maps start empty, and nothing
 * here adds to them.
 */
package app.solvotix.manager.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

private val drawableResourcesMap: MutableMap<String, DrawableResource> by lazy { mutableMapOf<String, DrawableResource>() }

public actual val Res.allDrawableResources: Map<String, DrawableResource>
    get() = drawableResourcesMap

/**
 * The collectors run in this order, and put replaces an earlier value, so for a key that appears
 * twice the later collector's entry wins.
 */
private val stringResourcesMap: MutableMap<String, StringResource> by lazy {
    mutableMapOf<String, StringResource>().also { map ->
        _collectCommonMainString0Resources(map)
        _collectCommonMainString1Resources(map)
        _collectCommonMainString2Resources(map)
        _collectCommonMainString3Resources(map)
    }
}

public actual val Res.allStringResources: Map<String, StringResource>
    get() = stringResourcesMap

private val stringArrayResourcesMap: MutableMap<String, StringArrayResource> by lazy { mutableMapOf<String, StringArrayResource>() }

public actual val Res.allStringArrayResources: Map<String, StringArrayResource>
    get() = stringArrayResourcesMap

/**
 * Built on the first read of allPluralStringResources; the default lazy mode synchronizes that
 * first build.
 */
private val pluralStringResourcesMap: MutableMap<String, PluralStringResource> by lazy {
    mutableMapOf<String, PluralStringResource>().also { map ->
        _collectCommonMainPlurals0Resources(map)
    }
}

public actual val Res.allPluralStringResources: Map<String, PluralStringResource>
    get() = pluralStringResourcesMap

private val fontResourcesMap: MutableMap<String, FontResource> by lazy {
    mutableMapOf<String, FontResource>().also { map ->
        _collectCommonMainFont0Resources(map)
    }
}

public actual val Res.allFontResources: Map<String, FontResource>
    get() = fontResourcesMap
