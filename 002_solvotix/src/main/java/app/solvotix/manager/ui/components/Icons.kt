/*
 * Builds every glyph the app uses from five shape helpers, each emitting a single filled path on a
 * 24 by 24 viewport. Each property is built once, when the object is first used. Several names are
 * bound to the same ImageVector instance, so they look identical. Properties initialize in
 * declaration order, so an alias such as retry or OpenInNew must stay below the value it copies.
 */
package app.solvotix.manager.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Placeholder glyphs: each name is one plain solid shape on a 24-unit grid, filled black so the
 * caller's tint colors it. Related names share a shape; the direction marks point their way. Both
 * spellings of a name are in use; the capitalized one is a field so the two getters don't clash.
 */
object Icons {
    /**
     * The viewport matches the 24 dp size, so path units are dp. The black fill is overridden by
     * the Icon's tint, so callers choose the color.
     */
    private fun glyph(name: String, draw: PathBuilder.() -> Unit): ImageVector =
        ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f)
            .path(fill = SolidColor(Color.Black), pathBuilder = draw)
            .build()

    /**
     * Two half-circle arcs, from the left point to the right and back, close the outline. r 9
     * spans x from 3 to 21; r 7 spans 5 to 19.
     */
    private fun circle(name: String, r: Float = 9f) = glyph(name) {
        moveTo(12f - r, 12f)
        arcTo(r, r, 0f, true, true, 12f + r, 12f)
        arcTo(r, r, 0f, true, true, 12f - r, 12f)
        close()
    }

    /**
     * half is the distance from the center to each side, so the default 8 gives a square from 4 to
     * 20.
     */
    private fun square(name: String, half: Float = 8f) = glyph(name) {
        moveTo(12f - half, 12f - half)
        lineTo(12f + half, 12f - half)
        lineTo(12f + half, 12f + half)
        lineTo(12f - half, 12f + half)
        close()
    }

    /**
     * Each corner touches the middle of a viewport edge, 2 units in from the border.
     */
    private fun diamond(name: String) = glyph(name) {
        moveTo(12f, 2f)
        lineTo(22f, 12f)
        lineTo(12f, 22f)
        lineTo(2f, 12f)
        close()
    }

    /**
     * A strip 4 units tall across the middle, running from x 3 to 21.
     */
    private fun bar(name: String) = glyph(name) {
        moveTo(3f, 10f)
        lineTo(21f, 10f)
        lineTo(21f, 14f)
        lineTo(3f, 14f)
        close()
    }

    /** A triangle pointing up, right, down or left (0..3). */
    private fun triangle(name: String, turn: Int) = glyph(name) {
        // Each step maps (x, y) to (24 - y, x), a quarter turn clockwise about (12, 12) with y
        // pointing down. The apex (12, 4) goes to (20, 12) after one turn and (12, 20) after two.
        // A turn of 4 wraps back to up, and a negative turn leaves it up because repeat then runs
        // zero times.
        val points = listOf(12f to 4f, 20f to 18f, 4f to 18f).map { (x, y) ->
            var p = x to y
            repeat(turn) { p = (24f - p.second) to p.first }
            p
        }
        moveTo(points[0].first, points[0].second)
        lineTo(points[1].first, points[1].second)
        lineTo(points[2].first, points[2].second)
        close()
    }

    // Navigation and disclosure
    val chevronRight = triangle("chevronRight", 1)
    @JvmField val ChevronRight = chevronRight
    val chevronDown = triangle("chevronDown", 2)
    val chevronUp = triangle("chevronUp", 0)
    internal val chevronLeft = triangle("chevronLeft", 3)
    val more = bar("more")
    val close = diamond("close")
    val externalLink = triangle("externalLink", 1)
    @JvmField val ExternalLink = externalLink
    val OpenInNew = externalLink

    // Actions
    val check = circle("check")
    val plus = square("plus", 7f)
    val search = circle("search", 7f)
    @JvmField val Search = search
    val refresh = circle("refresh", 8f)
    @JvmField val Refresh = refresh
    val retry = refresh
    val download = triangle("download", 2)
    @JvmField val Download = download
    val upload = triangle("upload", 0)
    @JvmField val Upload = upload
    val trash = square("trash", 7f)
    @JvmField val Trash = trash
    val Copy = square("copy", 6f)
    val folderOpen = square("folderOpen")
    val fileText = square("fileText", 7f)
    val hammer = diamond("hammer")

    // States
    val circleCheck = circle("circleCheck")
    @JvmField val CircleCheck = circleCheck
    val circleAlert = diamond("circleAlert")
    @JvmField val CircleAlert = circleAlert
    val circleX = diamond("circleX")
    val circleDashed = circle("circleDashed", 6f)
    val circleMinus = bar("circleMinus")
    val loader = triangle("loader", 0)
    val warning = triangle("warning", 0)
    @JvmField val Warning = warning

    // Things
    val layers = square("layers")
    @JvmField val Layers = layers
    val patch = diamond("patch")
    @JvmField val Patch = patch
    val `package` = square("package")
    @JvmField val Package = `package`
    val source = circle("source")
    @JvmField val Source = source
    val shieldCheck = diamond("shieldCheck")
    @JvmField val ShieldCheck = shieldCheck
    val key = diamond("key")
    @JvmField val Key = key
    val phone = square("phone", 7f)
    @JvmField val Phone = phone
    val globe = circle("globe")
    @JvmField val Globe = globe
    val megaphone = triangle("megaphone", 1)
    val settings = circle("settings")
    val languages = circle("languages")
    val sunMoon = circle("sunMoon")
    val palette = circle("palette")
    val bell = triangle("bell", 0)
    val battery = square("battery", 7f)
    val heart = diamond("heart")
    val HandHeart = heart
    val Scale = square("scale")
    val BookOpen = square("bookOpen")

    // Community sites
    val Discord = circle("discord")
    val Reddit = circle("reddit")
    val Telegram = triangle("telegram", 1)
    val X = diamond("x")
    val Forgejo = square("forgejo")
    val GitHub = circle("github")
}
