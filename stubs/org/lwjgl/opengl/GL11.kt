// Stand-in for LWJGL 2's GL11 (no GL here): the constants the mod names, with GL's values; the calls do
// nothing, as what is drawn is recorded by the Tessellator and Gui stand-ins.
package org.lwjgl.opengl

object GL11 {
	const val GL_TRIANGLE_FAN = 6
	const val GL_QUADS = 7
	const val GL_SRC_ALPHA = 0x302
	const val GL_ONE_MINUS_SRC_ALPHA = 0x303
	const val GL_BLEND = 0xBE2

	fun glEnable(cap: Int) {}
	fun glDisable(cap: Int) {}
	fun glBlendFunc(sfactor: Int, dfactor: Int) {}
	fun glRotated(angle: Double, x: Double, y: Double, z: Double) {}
}
