// Stand-in for LWJGL 2's Mouse (no mouse here): the cursor, counted from the window's bottom left, and
// its movement since last read. The host moves it.
package org.lwjgl.input

object Mouse {
	private var x = 0
	private var y = 0
	private var dx = 0
	private var dy = 0
	var isGrabbed = true
		private set

	fun getX() = x
	fun getY() = y
	fun getDX() = dx.also { dx = 0 }
	fun getDY() = dy.also { dy = 0 }
	fun setCursorPosition(newX: Int, newY: Int) { x = newX; y = newY }
	fun setGrabbed(grab: Boolean) { isGrabbed = grab }

	/** The player moves the mouse. */
	fun move(byX: Int, byY: Int) {
		setCursorPosition(x + byX, y + byY)
		dx += byX
		dy += byY
	}
}
