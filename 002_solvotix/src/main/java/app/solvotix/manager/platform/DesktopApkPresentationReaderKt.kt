package app.solvotix.manager.platform

import app.solvotix.sdk.ApplicationIcon
import app.solvotix.sdk.IconLayer

import org.jetbrains.skia.Canvas
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Image
import org.jetbrains.skia.Paint
import org.jetbrains.skia.Rect
import org.jetbrains.skia.SamplingMode
import org.jetbrains.skia.Surface

/** An adaptive icon has no bitmap of its own: composite its layers on one canvas. */
internal fun ApplicationIcon.encode(): ByteArray =
  when (this) {
    is ApplicationIcon.Bitmap -> field0
    is ApplicationIcon.Adaptive ->
      Surface.makeRasterN32Premul(IconSize, IconSize).use { surface ->
        surface.canvas.draw(background)
        // The foreground is drawn second so it paints over the background.
        surface.canvas.draw(foreground)
        // The !! throws if PNG encoding fails.
        surface.makeImageSnapshot().encodeToData(EncodedImageFormat.PNG)!!.bytes
      }
  }

/**
 * Width and height in pixels of the composited adaptive icon.
 */
private const val IconSize = 192

/**
 * Size of a full adaptive layer relative to the visible icon: a bitmap layer
 * is drawn this much larger, centred, and its overflow is cut off.
 */
private const val AdaptiveCanvasOverVisible = 1.5f

private fun Canvas.draw(layer: IconLayer) {
  when (layer) {
    is IconLayer.Color ->
      drawPaint(Paint().apply {
        // Skia reads Paint.color as a 32-bit ARGB value.
        color = layer.field0.toInt()
      })

    is IconLayer.Bitmap -> {
      // With 192 px this gives side 288 and inset -48, so 48 px is cut off each edge.
      val side = IconSize * AdaptiveCanvasOverVisible
      val inset = (IconSize - side) / 2
      Image.makeFromEncoded(layer.field0).use { image ->
        drawImageRect(
          image,
          Rect.makeWH(image.width.toFloat(), image.height.toFloat()),
          Rect.makeXYWH(inset, inset, side, side),
          SamplingMode.MITCHELL,
          paint = null,
          strict = true,
        )
      }
    }
  }
}
