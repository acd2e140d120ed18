// Stand-in for Minecraft's GL state and tessellator (no GL here): a plain record of the colour, the
// translation and each draw's mode, vertices and colours. Rotations, depth and texture state are not kept.
package net.minecraft.client.renderer

import net.minecraft.client.renderer.vertex.VertexFormat
import net.minecraft.util.math.Vec3d

object GlStateManager {
	/** The current colour: red, green, blue, alpha. */
	val colour = floatArrayOf(1f, 1f, 1f, 1f)
	var translation = Vec3d(0.0, 0.0, 0.0)
	private val saved = mutableListOf<Vec3d>()

	fun color(red: Float, green: Float, blue: Float, alpha: Float) = floatArrayOf(red, green, blue, alpha).copyInto(colour)
	fun pushMatrix() { saved += translation }
	fun popMatrix() { translation = saved.removeAt(saved.lastIndex) }
	fun translate(x: Double, y: Double, z: Double) { translation = Vec3d(translation.x + x, translation.y + y, translation.z + z) }
	fun rotate(angle: Float, x: Float, y: Float, z: Float) {}
	fun disableDepth() {}
	fun enableDepth() {}
	fun disableTexture2D() {}
	fun enableTexture2D() {}
}

class Tessellator {
	class Draw(val mode: Int, val translation: Vec3d, val vertices: List<Vec3d>, val colours: List<List<Int>>)

	val buffer = BufferBuilder()

	fun draw() { draws += Draw(buffer.mode, GlStateManager.translation, buffer.vertices.toList(), buffer.colours.toList()) }

	companion object {
		private val INSTANCE = Tessellator()
		/** The draws made this frame. */
		val draws = mutableListOf<Draw>()

		fun getInstance() = INSTANCE
	}
}

class BufferBuilder {
	var mode = 0
	val vertices = mutableListOf<Vec3d>()
	val colours = mutableListOf<List<Int>>()

	fun begin(glMode: Int, format: VertexFormat) {
		mode = glMode
		vertices.clear()
		colours.clear()
	}

	fun pos(x: Double, y: Double, z: Double) = apply { vertices += Vec3d(x, y, z) }
	fun tex(u: Double, v: Double) = this
	fun color(red: Int, green: Int, blue: Int, alpha: Int) = apply { colours += listOf(red, green, blue, alpha) }
	fun endVertex() {}
}
