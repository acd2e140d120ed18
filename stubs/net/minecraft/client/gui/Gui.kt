// Stand-in for Minecraft's GUI drawing (no GL here): textured rectangles and strings are recorded, not
// drawn; ScaledResolution is the game's automatic GUI scale.
package net.minecraft.client.gui

import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.GlStateManager
import net.minecraft.util.ResourceLocation
import kotlin.math.ceil

open class Gui {
	class Rect(val x: Int, val y: Int, val width: Int, val height: Int, val texture: ResourceLocation?, val colour: List<Float>)

	companion object {
		/** The textured rectangles drawn this frame, with the texture bound and the colour. */
		val rects = mutableListOf<Rect>()

		fun drawScaledCustomSizeModalRect(x: Int, y: Int, u: Float, v: Float, uWidth: Int, vHeight: Int, width: Int, height: Int, tileWidth: Float, tileHeight: Float) {
			rects += Rect(x, y, width, height, Minecraft.getMinecraft().renderEngine.bound, GlStateManager.colour.toList())
		}
	}
}

/** The largest whole scale that keeps the scaled screen at least 320×240. */
class ScaledResolution(mc: Minecraft) {
	private var scale = 1

	init {
		while (mc.displayWidth / (scale + 1) >= 320 && mc.displayHeight / (scale + 1) >= 240) scale++
	}

	val scaledWidth_double = mc.displayWidth.toDouble() / scale
	val scaledHeight_double = mc.displayHeight.toDouble() / scale
	val scaledWidth = ceil(scaledWidth_double).toInt()
	val scaledHeight = ceil(scaledHeight_double).toInt()
}

class FontRenderer {
	class Text(val text: String, val x: Float, val y: Float)

	/** The strings drawn this frame. */
	val strings = mutableListOf<Text>()

	/** Six pixels a character, the width of most of the game's glyphs. */
	fun getStringWidth(text: String) = text.length * 6

	fun drawString(text: String, x: Float, y: Float, color: Int, dropShadow: Boolean): Int {
		strings += Text(text, x, y)
		return x.toInt() + getStringWidth(text)
	}
}
