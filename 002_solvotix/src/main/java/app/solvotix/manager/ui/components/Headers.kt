/*
 * Compose headers for a screen about one app and for a patching run. AppHeader stacks or rows the
 * icon beside the name and supporting text. It tags all three with shared keys built from the
 * package name, so they can pair with elements that use the same keys elsewhere. RunHeader chooses
 * its ring from the run phase: while working it shows an arc that animates toward the reported
 * fraction, and each finished phase shows a glowing result ring in a theme color pair. A phase
 * change therefore only swaps the ring child inside the same column.
 */
package app.solvotix.manager.ui.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.center
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.RadialGradientShader
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer

import app.solvotix.manager.ui.nav.ContainerEnd
import app.solvotix.manager.ui.nav.SharedKeys
import app.solvotix.manager.ui.nav.sharedIcon
import app.solvotix.manager.ui.nav.sharedText
import app.solvotix.manager.ui.theme.Borders
import app.solvotix.manager.ui.theme.Layout
import app.solvotix.manager.ui.theme.Motion
import app.solvotix.manager.ui.theme.Sizes
import app.solvotix.manager.ui.theme.Space
import app.solvotix.manager.ui.theme.extendedColors

/**
 * The recurring "app being worked on" header: the icon at the top, name over an optional supporting
 * line below it, centered. [compact] puts a smaller icon in a row with the name and its supporting
 * line beside it.
 */
@Composable
fun AppHeader(app: AppLook, supporting: String?, modifier: Modifier = Modifier, compact: Boolean = false) {
    // Compact mode trades the column for a row, with the large icon, titleLarge and a smaller
    // bottom gap (xxl instead of xxxl).
    if (compact) {
        Row(
            modifier
                .fillMaxWidth()
                .padding(start = Layout.margin, top = Space.sm, end = Layout.margin, bottom = Space.xxl),
            horizontalArrangement = Arrangement.spacedBy(Space.lg),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AppIcon(
                app,
                Sizes.appIconLg,
                Modifier.sharedIcon(SharedKeys.appIcon(app.packageName), ContainerEnd.Opened),
            )
            // Modifier.weight(1f) lets the text take whatever row width is left after the icon and
            // the spacing; the next two modifiers carry the keys for the name and the supporting
            // line.
            ItemText(
                app.name,
                supporting,
                Modifier.weight(1f),
                Modifier.sharedText(SharedKeys.appName(app.packageName), ContainerEnd.Opened),
                Modifier.sharedText(SharedKeys.appSupport(app.packageName), ContainerEnd.Opened),
                titleStyle = MaterialTheme.typography.titleLarge,
            )
        }
    } else {
        Column(
            modifier
                .fillMaxWidth()
                .padding(start = Layout.margin, top = Space.sm, end = Layout.margin, bottom = Space.xxxl),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(Space.lg),
        ) {
            AppIcon(
                app,
                Sizes.appIconXl,
                Modifier.sharedIcon(SharedKeys.appIcon(app.packageName), ContainerEnd.Opened),
            )
            // A plain Modifier takes the place of weight here, because weight exists only in a row
            // scope.
            ItemText(
                app.name,
                supporting,
                Modifier,
                Modifier.sharedText(SharedKeys.appName(app.packageName), ContainerEnd.Opened),
                Modifier.sharedText(SharedKeys.appSupport(app.packageName), ContainerEnd.Opened),
                titleStyle = MaterialTheme.typography.headlineSmall,
                centered = true,
            )
        }
    }
}

/**
 * Header for a run: the patching and the verdict are the *same* composition, so the progress ring
 * becomes a result ring tinted by the outcome. Below it sit the title, the supporting line and [below].
 */
@Composable
fun RunHeader(
    app: AppLook,
    phase: RunPhase,
    title: String,
    supporting: String,
    modifier: Modifier = Modifier,
    below: @Composable () -> Unit = {},
) {
    // The gap under the ring is tighter while working (xxl) than once a verdict shows (xxxl).
    Column(
        modifier.fillMaxWidth().padding(start = Layout.margin, top = Space.xxl, end = Layout.margin, bottom = Space.xxxl),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(if (phase is RunPhase.Working) Space.xxl else Space.xxxl),
    ) {
        // Only Working carries data, its progress. The other three phases map to a fixed ring
        // color and halo pair: primary for success, warning for partial, error for failure.
        when (phase) {
            is RunPhase.Working -> ProgressRing(app, phase.progress)
            RunPhase.Succeeded -> ResultRing(app, MaterialTheme.colorScheme.primary, MaterialTheme.extendedColors.haloSuccess)
            RunPhase.Partial -> ResultRing(app, MaterialTheme.extendedColors.warning, MaterialTheme.extendedColors.haloWarning)
            RunPhase.Failed -> ResultRing(app, MaterialTheme.colorScheme.error, MaterialTheme.extendedColors.haloFailure)
        }
        Column(verticalArrangement = Arrangement.spacedBy(Space.xs), horizontalAlignment = Alignment.CenterHorizontally) {
            ItemText(
                title,
                supporting,
                titleStyle = MaterialTheme.typography.headlineSmall,
                centered = true,
            )
            // Placed in the inner column, so below gets the small xs gap with the text rather than
            // the ring's larger gap.
            below()
        }
    }
}

/**
 * The working ring, and the app icon sitting inside it.
 */
@Composable
private fun ProgressRing(app: AppLook, progress: Float?) {
    val colors = MaterialTheme.colorScheme
    // Null counts as 0f, so when a first real value arrives the arc grows from empty instead of
    // jumping.
    val target = progress ?: 0f
    // Each new target eases over 300 ms; a report moving from 0.2 to 0.5 glides rather than
    // snapping.
    val animated by animateFloatAsState(
        target,
        tween(durationMillis = 300, easing = Motion.emphasized),
    )
    Box(Modifier.size(Sizes.progressPatching), contentAlignment = Alignment.Center) {
        // Without a progress value there is nothing to sweep, so a quarter arc spins instead.
        Canvas(Modifier.fillMaxSize().then(if (progress == null) Modifier.spinning(1400) else Modifier.graphicsLayer())) {
            // A stroke is centered on its path, so the arc box is inset by half the stroke to keep
            // the full width inside the canvas. For example, 100 px with an 8 px stroke gives a 92
            // px box at offset 4.
            val stroke = Borders.indicator.toPx()
            val inset = stroke / 2
            val arc = Size(size.width - stroke, size.height - stroke)
            // The full-circle track is drawn first so the progress arc lands on top of it.
            drawArc(
                colors.secondaryContainer,
                startAngle = 0f,
                sweepAngle = 360f,
                useCenter = false,
                topLeft = Offset(inset, inset),
                size = arc,
                style = Stroke(stroke),
            )
            // The arc starts at -90°, which is twelve o'clock. A progress of 0.25 sweeps 90°
            // clockwise, the same quarter arc the spinner uses.
            val sweep = if (progress == null) 90f else 360f * animated
            drawArc(
                colors.primary,
                startAngle = -90f,
                sweepAngle = sweep,
                useCenter = false,
                topLeft = Offset(inset, inset),
                size = arc,
                style = Stroke(stroke, cap = StrokeCap.Round),
            )
        }
        // Drawn after the canvas, so the icon sits above the ring.
        AppIcon(app, Sizes.appIconPatching)
    }
}

/**
 * The verdict ring. A tinted radial glow sits behind it, and the surface is filled back in so the
 * glow is a ring, not a wash. The border carries the verdict color.
 */
@Composable
private fun ResultRing(app: AppLook, ring: Color, halo: Color) {
    val colors = MaterialTheme.colorScheme
    Box(
        Modifier
            .size(Sizes.progressResult)
            .drawWithCache {
                // drawWithCache rebuilds the shader and paint only when the size changes, not on
                // every frame.
                val center = this.size.center
                // The glow reaches 0.6 of the smaller side, past the box edge at 0.5. With stops
                // at 0.7 and 1, on a 200 px box it is solid to 84 px and fades out by 120 px.
                val reach = this.size.minDimension * 0.6f
                val glow = Paint().dithered().apply {
                    shader = RadialGradientShader(
                        center = center,
                        radius = reach,
                        colors = listOf(halo.copy(alpha = 0.45f), Color.Transparent),
                        colorStops = listOf(0.7f, 1f),
                    )
                }
                val stroke = Borders.ring.toPx()
                onDrawBehind {
                    // Drawing through the canvas uses the dithered Paint directly, which the
                    // DrawScope circle calls do not take.
                    drawContext.canvas.drawCircle(center, reach, glow)
                    // With no radius given, this circle fills half the smaller side and covers the
                    // glow's inner part, leaving only the band outside the box visible.
                    drawCircle(color = colors.surface)
                    // Subtracting half the stroke keeps the whole border inside the box edge.
                    drawCircle(color = ring, radius = this.size.minDimension / 2 - stroke / 2, style = Stroke(stroke))
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        // Content draws after onDrawBehind, so the icon covers the surface fill.
        AppIcon(app, Sizes.appIconHero)
    }
}
