// Stand-in for Minecraft's ResourceLocation, SoundEvent, SoundCategory and MouseHelper.
package net.minecraft.util

import org.lwjgl.input.Mouse

/** "domain:path"; with no domain, "minecraft". */
data class ResourceLocation(val resourceDomain: String, val resourcePath: String) {
	constructor(name: String) : this(name.substringBefore(':', "minecraft"), name.substringAfter(':'))

	override fun toString() = "$resourceDomain:$resourcePath"
}

class SoundEvent(val soundName: ResourceLocation)

enum class SoundCategory { AMBIENT }

/** Takes the mouse's movement since the last call; the game turns the view by it. */
open class MouseHelper {
	var deltaX = 0
	var deltaY = 0

	open fun mouseXYChange() {
		deltaX = Mouse.getDX()
		deltaY = Mouse.getDY()
	}
}
