// Stand-ins for the Forge client events that the mod subscribes to.
package net.minecraftforge.client.event

import net.minecraft.client.gui.ScaledResolution

class RenderWorldLastEvent(val partialTicks: Float)

open class RenderGameOverlayEvent(val resolution: ScaledResolution, val type: ElementType) {
	class Post(resolution: ScaledResolution, type: ElementType) : RenderGameOverlayEvent(resolution, type)

	enum class ElementType { CROSSHAIRS, TEXT }
}

/** Posted when a screen opens. */
class GuiOpenEvent
