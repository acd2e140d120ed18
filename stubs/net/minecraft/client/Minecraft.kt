// Stand-in for Minecraft 1.12.2's client (the game cannot run here): the members the mod reads, and the
// game's part of a tick and a frame, which post the events that Forge would.
package net.minecraft.client

import net.minecraft.client.gui.FontRenderer
import net.minecraft.client.gui.Gui
import net.minecraft.client.gui.ScaledResolution
import net.minecraft.client.renderer.Tessellator
import net.minecraft.client.renderer.texture.TextureManager
import net.minecraft.entity.Entity
import net.minecraft.entity.player.EntityPlayer
import net.minecraft.util.MouseHelper
import net.minecraftforge.client.event.RenderGameOverlayEvent
import net.minecraftforge.client.event.RenderWorldLastEvent
import net.minecraftforge.common.MinecraftForge
import net.minecraftforge.fml.common.gameevent.TickEvent

class Minecraft {
	lateinit var player: EntityPlayer
	var renderViewEntity: Entity? = null
	var displayWidth = 854
	var displayHeight = 480
	var mouseHelper = MouseHelper()
	val renderEngine = TextureManager()
	val textureManager get() = renderEngine
	val fontRenderer = FontRenderer()

	fun addScheduledTask(task: Runnable) = task.run()

	/** One game tick: the client's START and END phases, then the integrated server's. */
	fun runTick() {
		TickEvent.Phase.values().forEach { MinecraftForge.EVENT_BUS.post(TickEvent.ClientTickEvent(it)) }
		TickEvent.Phase.values().forEach { MinecraftForge.EVENT_BUS.post(TickEvent.ServerTickEvent(it)) }
	}

	/** One frame: the view turns by the mouse's movement (0.15° a pixel), then, on a cleared record, the
	 * world and the overlay's layers are drawn. */
	fun renderFrame(partialTicks: Float) {
		mouseHelper.mouseXYChange()
		player.rotationYaw += mouseHelper.deltaX * 0.15f
		player.rotationPitch -= mouseHelper.deltaY * 0.15f
		Tessellator.draws.clear()
		Gui.rects.clear()
		fontRenderer.strings.clear()
		MinecraftForge.EVENT_BUS.post(RenderWorldLastEvent(partialTicks))
		RenderGameOverlayEvent.ElementType.values().forEach { MinecraftForge.EVENT_BUS.post(RenderGameOverlayEvent.Post(ScaledResolution(this), it)) }
	}

	companion object {
		private val INSTANCE = Minecraft()
		fun getMinecraft() = INSTANCE
	}
}
